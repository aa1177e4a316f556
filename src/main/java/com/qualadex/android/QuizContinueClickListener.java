/*
 * Carries a quiz's navigation item, flashcards, category state and shuffle choice from the
 * building of the in-progress dialog to the moment its continue button is clicked. The click then
 * hands them unchanged to the code that resumes the quiz.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Dialog button listener that passes the captured quiz, with the dialog and clicked button, to
 * QuizUtils.continueQuizFromInProgressDialog.
 */
public final class QuizContinueClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final NavigationItemAsset navigationItem;
    public final ArrayList flashcards;
    public final CategoryState categoryState;
    public final boolean shuffleFlashcards;

    /**
     * Only references are kept, so the flashcards and category state seen at click time are the
     * same objects, including any changes made after construction.
     */
    public QuizContinueClickListener(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards,
            CategoryState categoryState, boolean shuffleFlashcards) {
        this.context = context;
        this.navigationItem = navigationItemAsset;
        this.flashcards = flashcards;
        this.categoryState = categoryState;
        this.shuffleFlashcards = shuffleFlashcards;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Passes the dialog and the clicked button index through untouched, so QuizUtils alone
        // interprets the click and handles the dialog.
        QuizUtils.continueQuizFromInProgressDialog(this.context, this.navigationItem, this.flashcards, this.categoryState,
                this.shuffleFlashcards, dialogInterface, i);
    }
}
