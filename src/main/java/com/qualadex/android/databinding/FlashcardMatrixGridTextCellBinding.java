/*
 * Binds the flashcard_matrix_grid_text_cell layout, a FrameLayout root with one TextView whose id
 * is text. inflate inflates the layout unattached, attaches it on request and calls bind. bind
 * finds the TextView and wraps both views in the binding, and on failure it logs through
 * ErrorLogger and throws.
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

public final class FlashcardMatrixGridTextCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * The constructor stores the views unchecked, relying on bind to have found the TextView.
   */
  private FlashcardMatrixGridTextCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the cell parent's layout params while
    // inflate still returns the cell's own root for bind.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FlashcardMatrixGridTextCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single required child. Without it, the block exits with id set, and bind logs
      // and throws NullPointerException.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after the TextView was found, so a missing text view is reported
      // before a non-FrameLayout root could throw ClassCastException.
      return new FlashcardMatrixGridTextCellBinding((FrameLayout) rootView, text);
    }
    // The failure text comes from getResourceName, which for this layout always resolves to the
    // text id's full name, com.qualadex.android:id/text.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
