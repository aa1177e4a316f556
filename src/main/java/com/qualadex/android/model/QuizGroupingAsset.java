package com.qualadex.android.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * A "Quiz" grouping with the flashcards of its quiz and the user's quiz status of it: 1 not
 * started, 2 in progress, 4 completed.
 */
public class QuizGroupingAsset extends GroupingAsset {

    private final ArrayList<FlashcardAsset> flashcardAssets;

    private final int state;

    public QuizGroupingAsset(@NonNull GroupingAsset groupingAsset, @NonNull ArrayList<FlashcardAsset> flashcardAssets, int state) {
        super(groupingAsset);
        this.flashcardAssets = flashcardAssets;
        this.state = state;
    }

    @NonNull
    public ArrayList<FlashcardAsset> getFlashcardAssets() {
        return flashcardAssets;
    }

    public int getState() {
        return state;
    }
}
