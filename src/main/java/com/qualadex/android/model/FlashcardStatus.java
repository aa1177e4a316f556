package com.qualadex.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;

/**
 * The ids of the flashcard statuses that flashcard_states.flashcard_status_id holds: unanswered,
 * and red, yellow and green for how well the user knew the answer. The product vars
 * flashcard_status_id_&lt;name&gt; set them, and 1 to 4 in that order are the defaults.
 */
public final class FlashcardStatus {

    private static FlashcardStatus sInstance;

    public final int unanswered;

    public final int red;

    public final int yellow;

    public final int green;

    private FlashcardStatus(Context context) {
        unanswered = AssetHelper.loadProductVar(context, "flashcard_status_id_unanswered", 1);
        red = AssetHelper.loadProductVar(context, "flashcard_status_id_red", 2);
        yellow = AssetHelper.loadProductVar(context, "flashcard_status_id_yellow", 3);
        green = AssetHelper.loadProductVar(context, "flashcard_status_id_green", 4);
    }

    @NonNull
    public static synchronized FlashcardStatus getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new FlashcardStatus(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }
}
