/*
 * Binds the flashcard_matrix_grid_answers_header layout, a FrameLayout with no child views to
 * bind, so the binding holds only its root. inflate inflates the layout unattached, attaches it on
 * request and passes the root to bind. bind just casts the root, and for a null view it logs and
 * returns null.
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

public final class FlashcardMatrixGridAnswersHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FlashcardMatrixGridAnswersHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridAnswersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridAnswersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_answers_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FlashcardMatrixGridAnswersHeaderBinding bind(@NonNull View rootView) {
    // A null view is logged with the text "rootView" and yields null rather than an exception, so
    // a direct caller of bind has to handle a null result.
    if (rootView == null) {
      ErrorLogger.logError("rootView");
      return null;
    }

    // The only requirement on the root is its type: a view that is not a FrameLayout throws
    // ClassCastException here.
    return new FlashcardMatrixGridAnswersHeaderBinding((FrameLayout) rootView);
  }
}
