/*
 * Binds the flashcard_matrix_grid_checkbox_cell layout, a FrameLayout root holding one ImageView
 * with the id checkbox. inflate inflates the layout unattached, adds it to parent on request, then
 * calls bind. bind looks up the checkbox inside a labeled block. If the checkbox is missing, bind
 * logs its resource name through ErrorLogger and throws NullPointerException, so a returned
 * binding always has a non-null checkbox.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardMatrixGridCheckboxCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkbox;

  /**
   * The constructor only stores the views. Any check for missing views happens in bind.
   */
  private FlashcardMatrixGridCheckboxCellBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridCheckboxCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridCheckboxCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the cell is added to parent before bind runs, so a bind failure
    // still leaves the view in parent.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_checkbox_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FlashcardMatrixGridCheckboxCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup sets id first, so a break carries R.id.checkbox to the failure path.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new FlashcardMatrixGridCheckboxCellBinding((FrameLayout) rootView, checkbox);
    }
    // This is reached only when the checkbox is absent. getResourceName turns the id into its
    // package:type/entry name for the log entry and for the exception text.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
