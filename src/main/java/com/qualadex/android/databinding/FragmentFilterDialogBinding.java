/*
 * Binds the filter dialog layout: a ConstraintLayout root holding a close button, a title with a
 * divider under it, and a RecyclerView. inflate creates the root and delegates to bind. bind looks
 * up each child in turn and builds the binding once all are found, otherwise it logs and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Refers to the root itself, so this field and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout filterDialog;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleDivider;

  private FragmentFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ConstraintLayout filterDialog,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull View titleDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.filterDialog = filterDialog;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching through addView after inflation keeps bind working on this layout's root instead of
   * parent. Passing attachToParent as true requires a non-null parent.
   */
  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // This step sets no id and searches for nothing; the root is simply cast and reused. A root
      // that is not a ConstraintLayout throws ClassCastException here, outside the missing-view
      // path. That happens before recycler_view, title and title_divider are looked up.
      ConstraintLayout filterDialog = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_divider;
      // Typed as plain View, so any view class under title_divider passes, and only its absence
      // breaks out.
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      return new FragmentFilterDialogBinding((ConstraintLayout) rootView, btnClose, filterDialog,
          recyclerView, title, titleDivider);
    }
    // The logged name is that of the first missing view in lookup order. The method then throws
    // NullPointerException, so callers must handle the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
