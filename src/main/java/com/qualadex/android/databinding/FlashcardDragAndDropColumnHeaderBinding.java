/*
 * Inflates the flashcard_drag_and_drop_column_header layout and binds its FrameLayout root with
 * one TextView, columnHeader. Both inflate overloads call bind, which finds column_header under
 * the root and returns a binding only when it exists.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardDragAndDropColumnHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView columnHeader;

    /**
     * Private; bind calls it only after columnHeader is found, so the field is never null.
     */
    private FlashcardDragAndDropColumnHeaderBinding(@NonNull FrameLayout rootView,
            @NonNull TextView columnHeader) {
        this.rootView = rootView;
        this.columnHeader = columnHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashcardDragAndDropColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater ignores layout params set on the root in XML, and the
        // view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashcardDragAndDropColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.flashcard_drag_and_drop_column_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashcardDragAndDropColumnHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.column_header;
            // Only descendants of rootView are searched.
            TextView columnHeader = ViewBindings.findChildViewById(rootView, id);
            if (columnHeader == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new FlashcardDragAndDropColumnHeaderBinding((FrameLayout) rootView, columnHeader);
        }
        // Logs column_header's name and throws NullPointerException.
        ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
