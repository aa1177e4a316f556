/*
 * Inflates the flashcard_drag_and_drop_answer_row layout and binds its LinearLayout root with an
 * ImageView status icon and a TextView answer. The path runs from inflate to bind to the private
 * constructor, and bind can also be called on an already inflated view. bind looks up
 * answer_status_view then answer_view and builds a binding only once both are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardDragAndDropAnswerRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView answerStatusView;

    @NonNull
    public final TextView answerView;

    private FlashcardDragAndDropAnswerRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView answerStatusView, @NonNull TextView answerView) {
        this.rootView = rootView;
        this.answerStatusView = answerStatusView;
        this.answerView = answerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashcardDragAndDropAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's XML layout params are not applied and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashcardDragAndDropAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.flashcard_drag_and_drop_answer_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashcardDragAndDropAnswerRowBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break reports the id that failed. For example,
        // it reports answer_view when answer_status_view exists but answer_view does not.
        missingId: {
            id = R.id.answer_status_view;
            ImageView answerStatusView = ViewBindings.findChildViewById(rootView, id);
            if (answerStatusView == null) {
                break missingId;
            }

            id = R.id.answer_view;
            TextView answerView = ViewBindings.findChildViewById(rootView, id);
            if (answerView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root, or it throws ClassCastException.
            return new FlashcardDragAndDropAnswerRowBinding((LinearLayout) rootView, answerStatusView, answerView);
        }
        // Logs that id's resource name and throws NullPointerException.
        ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
