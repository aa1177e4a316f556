/*
 * Inflates the flashcard_drag_and_drop_answer layout and binds its FrameLayout root with one
 * RecyclerView child. The root is exposed both through getRoot and as the public gridHolder field.
 * Each inflate overload ends in bind, which performs the single lookup and builds the binding only
 * when the RecyclerView is present.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardDragAndDropAnswerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the same view as rootView, since bind takes it from the root instead of a child
     * lookup.
     */
    @NonNull
    public final FrameLayout gridHolder;

    @NonNull
    public final RecyclerView gridRecyclerView;

    private FlashcardDragAndDropAnswerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout gridHolder,
            @NonNull RecyclerView gridRecyclerView) {
        this.rootView = rootView;
        this.gridHolder = gridHolder;
        this.gridRecyclerView = gridRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashcardDragAndDropAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashcardDragAndDropAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; with attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.flashcard_drag_and_drop_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashcardDragAndDropAnswerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another type throws
            // ClassCastException before grid_recycler_view is checked.
            FrameLayout gridHolder = (FrameLayout) rootView;
            id = R.id.grid_recycler_view;
            // Searches the root's children, not the root itself, for grid_recycler_view.
            RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (gridRecyclerView == null) {
                break missingId;
            }

            return new FlashcardDragAndDropAnswerBinding((FrameLayout) rootView, gridHolder, gridRecyclerView);
        }
        // Only grid_recycler_view can be missing; its name is logged and NullPointerException
        // thrown.
        ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
