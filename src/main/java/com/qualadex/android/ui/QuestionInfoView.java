/*
 * Shows a flashcard's position and, when known, a difficulty label inside a layout inflated once
 * as a child of this FrameLayout. setData must run after construction to fill the progress text,
 * choose the difficulty word from metaData.p and set the click listener on the info view; until
 * then the difficulty group is hidden and info has no listener. The static showInfoDialog opens
 * FlashcardInfoBottomSheetDialogFragment for the same item, metadata, position and total.
 * setInfoVisibility changes the info view and this view's clickable and enabled state together.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.dialog.FlashcardInfoBottomSheetDialogFragment;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationItemAsset;

import unnamed.InfoClickListener;

/**
 * View showing a question's progress and difficulty.
 * Tapping on the question information view opens a bottom sheet with the flashcard info.
 */
public class QuestionInfoView extends FrameLayout {

    /**
     * References into the inflated child layout, filled once by initialize and then updated by
     * setData.
     */
    private TextView progress_value, difficulty_value;
    private Group difficulty;
    private View info;

    public QuestionInfoView(Context context) {
        super(context);
        initialize(context);
    }

    public QuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public QuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        Debug.v();
        // Inflated with this as parent but not attached, so the XML layout params are resolved
        // against this FrameLayout before addView below adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.question_info_view, this, false);

        progress_value = view.findViewById(R.id.progress_value);
        difficulty_value = view.findViewById(R.id.difficulty_value);
        difficulty = view.findViewById(R.id.difficulty);
        // Stays hidden until setData receives metadata with a positive p.
        difficulty.setVisibility(View.GONE);
        info = view.findViewById(R.id.question_info);

        addView(view);
    }

    public void setData(NavigationItemAsset currentItem, FlashcardMetaDataAsset metaData, int position, int total) {
        Debug.v();
        Context context = getContext();
        // Progress
        String progress = context.getString(R.string.flashcard_info_progress_x_x, position + 1, total);
        // Read from the item's extra bundle; a missing key reads as false, so the
        // position-and-total form is kept.
        boolean isItemDelivery = currentItem.getExtraBundle().getBoolean("extra_start_widget_item_delivery");
        Debug.v("isItemDelivery: %b", isItemDelivery);
        if (isItemDelivery) {
            // For item delivery the total is left out and only position + 1 is shown, since
            // position is zero-based.
            progress = context.getString(R.string.flashcard_info_progress_x, (position + 1));
        }
        progress_value.setText(progress);

        // Difficulty
        if (metaData != null && metaData.p > 0) {
            String difficulty;
            // Thresholds use strict >, checked from highest down. Example: p = 0.75 gives medium,
            // p = 0.8 exactly also gives medium, and p = 0.5 gives challenge.
            if (metaData.p > 0.8) {
                difficulty = context.getString(R.string.easy);
            } else if (metaData.p > 0.7) {
                difficulty = context.getString(R.string.medium);
            } else if (metaData.p > 0.5) {
                difficulty = context.getString(R.string.hard);
            } else {
                difficulty = context.getString(R.string.challenge);
            }
            this.difficulty.setVisibility(View.VISIBLE);
            difficulty_value.setText(difficulty);
        } else {
            // Null metadata or p of zero or below hides the group, including when setData is
            // called again after an earlier call showed a label.
            this.difficulty.setVisibility(View.GONE);
        }

        // Info dialog
        info.setOnClickListener(new InfoClickListener(currentItem, metaData, position, total, context, 1));
    }

    /**
     * Static, so the dialog can be opened without a QuestionInfoView instance.
     */
    public static void showInfoDialog(NavigationItemAsset currentItemAsset, FlashcardMetaDataAsset flashcardMetaData, int position, int total, Context context, View anchorView) {
        showFlashcardInfo(currentItemAsset, flashcardMetaData, position, total, context, anchorView);
    }

    private static void showFlashcardInfo(NavigationItemAsset currentItemAsset, FlashcardMetaDataAsset flashcardMetaData,
                                          int position, int total, Context context, View anchorView) {
        Debug.v();
        // context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        FlashcardInfoBottomSheetDialogFragment.newInstance(currentItemAsset, flashcardMetaData, position, total)
                .show((FragmentActivity) context);
    }

    public void setInfoVisibility(int visibility) {
        Debug.v();
        // Any value other than VISIBLE, such as INVISIBLE or GONE, also makes this view
        // unclickable and disabled.
        info.setVisibility(visibility);
        boolean enabled = visibility == View.VISIBLE;
        setClickable(enabled);
        setEnabled(enabled);
    }
}
