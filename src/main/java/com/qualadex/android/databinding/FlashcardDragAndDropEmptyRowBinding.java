/*
 * Inflates the flashcard_drag_and_drop_empty_row layout and wraps its FrameLayout root. The
 * binding exposes no child views, and bind performs no child lookups.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardDragAndDropEmptyRowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private; bind is its only caller.
     */
    private FlashcardDragAndDropEmptyRowBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashcardDragAndDropEmptyRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so XML layout params on the root are not applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashcardDragAndDropEmptyRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.flashcard_drag_and_drop_empty_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashcardDragAndDropEmptyRowBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            ErrorLogger.log("rootView");
            return null;
        }

        // The cast requires a FrameLayout root; any other view type throws ClassCastException.
        return new FlashcardDragAndDropEmptyRowBinding((FrameLayout) rootView);
    }
}
