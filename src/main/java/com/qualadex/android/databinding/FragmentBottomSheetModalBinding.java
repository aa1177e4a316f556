/*
 * Gives typed access to the fragment_bottom_sheet_modal layout: a ConstraintLayout root with a
 * close ImageView, a FrameLayout container and a drag ImageView. The inflate overloads inflate the
 * layout, may attach it to a parent, and call bind. bind resolves the three children in order and
 * constructs the binding, or logs and throws for the first id it cannot find.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentBottomSheetModalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView dragImage;

    private FragmentBottomSheetModalBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView btnClose,
                                            @NonNull FrameLayout container,
                                            @NonNull ImageView dragImage) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.container = container;
        this.dragImage = dragImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomSheetModalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomSheetModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to size the root's LayoutParams, and attaching follows in its own
        // step. A true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failure leaves the root already in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBottomSheetModalBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing breaks out and is reported.
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it names the first absent view. For
            // example, a missing container stops at R.id.container, and drag_image is never
            // checked.
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.drag_image;
            ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
            if (dragImage == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a non-ConstraintLayout
            // root fails here with ClassCastException.
            return new FragmentBottomSheetModalBinding((ConstraintLayout) rootView, btnClose, container, dragImage);
        }
        // Reached only through a break. The failing id becomes its resource name for both
        // ErrorLogger.log and the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
