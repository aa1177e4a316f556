/*
 * Gives typed access to the fragment_bookmarks_list layout: a ConstraintLayout root with a list, a
 * sort label and empty-state views gathered by a constraint Group. The inflate overloads inflate
 * the layout, may attach it to a parent, and delegate to bind. bind resolves the five children in
 * order and passes them to the private constructor, so every field is non-null once construction
 * succeeds; otherwise the first missing id is logged and thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentBookmarksListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group refers to other views by id rather than containing them.
     * emptyStateImage and emptyStateText are still separate fields looked up on their own.
     */
    @NonNull
    public final Group emptyStateGroup;

    @NonNull
    public final ImageView emptyStateImage;

    @NonNull
    public final MaterialTextView emptyStateText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialTextView sortBy;

    private FragmentBookmarksListBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull Group emptyStateGroup,
                                         @NonNull ImageView emptyStateImage,
                                         @NonNull MaterialTextView emptyStateText,
                                         @NonNull RecyclerView recyclerView,
                                         @NonNull MaterialTextView sortBy) {
        this.rootView = rootView;
        this.emptyStateGroup = emptyStateGroup;
        this.emptyStateImage = emptyStateImage;
        this.emptyStateText = emptyStateText;
        this.recyclerView = recyclerView;
        this.sortBy = sortBy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a null parent, the root's layout_* attributes are ignored. If attachToParent is
        // true, parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.fragment_bookmarks_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a bind failure leaves the root attached to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarksListBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing breaks out and is reported.
        int id;
        missingId:
        {
            // id is updated before each lookup, so after a break it names the first absent view.
            // For example, if recycler_view is missing, three lookups pass and id ends as
            // R.id.recycler_view; sort_by is then never checked.
            id = R.id.empty_state_group;
            Group emptyStateGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateGroup == null) {
                break missingId;
            }

            id = R.id.empty_state_image;
            ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateImage == null) {
                break missingId;
            }

            id = R.id.empty_state_text;
            // A view with this id that is not a MaterialTextView throws ClassCastException at this
            // assignment, because the generic return type is inferred from the variable.
            MaterialTextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.sort_by;
            MaterialTextView sortBy = ViewBindings.findChildViewById(rootView, id);
            if (sortBy == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child is found, so a wrong
            // root type fails here rather than on the missing-id path.
            return new FragmentBookmarksListBinding((ConstraintLayout) rootView, emptyStateGroup, emptyStateImage, emptyStateText, recyclerView, sortBy);
        }
        // Reached only through a break. The failing id becomes its package:type/entry resource
        // name for both the log and the exception.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
