/*
 * Binds the flashcard_matrix_grid_answer_row layout, whose ConstraintLayout root holds an answer
 * view, a rationale view, a rationale expand icon and a status icon. inflate inflates the layout
 * unattached, attaches it on request and calls bind. bind reuses the root as the answerHolder
 * field and then finds the four children in order. The first one missing makes it log the view's
 * resource name and throw NullPointerException. The result is a binding in which rootView and
 * answerHolder refer to the same view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FlashcardMatrixGridAnswerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerHolder;

  @NonNull
  public final ContentSmartView answerRationale;

  @NonNull
  public final ImageView answerRationaleExpand;

  @NonNull
  public final ImageView answerStatusView;

  @NonNull
  public final ContentSmartView answerView;

  /**
   * The constructor does not check its arguments; bind guarantees that each one is non-null.
   */
  private FlashcardMatrixGridAnswerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerHolder, @NonNull ContentSmartView answerRationale,
      @NonNull ImageView answerRationaleExpand, @NonNull ImageView answerStatusView,
      @NonNull ContentSmartView answerView) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerRationale = answerRationale;
    this.answerRationaleExpand = answerRationaleExpand;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is not attached during inflation, so inflate returns the row's own root rather
    // than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  @SuppressWarnings("ConstantConditions")
  public static FlashcardMatrixGridAnswerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // answerHolder is the root itself rather than a looked-up child, so no lookup and no break
      // can happen for it. A root that is not a ConstraintLayout fails here with
      // ClassCastException before any child is searched.
      ConstraintLayout answerHolder = (ConstraintLayout) rootView;

      // From here on, each lookup sets id first so that the failure path can name it. The order is
      // rationale, expand icon, status icon, answer view.
      id = R.id.answer_rationale;
      ContentSmartView answerRationale = ViewBindings.findChildViewById(rootView, id);
      if (answerRationale == null) {
        break missingId;
      }

      id = R.id.answer_rationale_expand;
      ImageView answerRationaleExpand = ViewBindings.findChildViewById(rootView, id);
      if (answerRationaleExpand == null) {
        break missingId;
      }

      id = R.id.answer_status_view;
      ImageView answerStatusView = ViewBindings.findChildViewById(rootView, id);
      if (answerStatusView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      ContentSmartView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. It is the same object as
      // answerHolder.
      return new FlashcardMatrixGridAnswerRowBinding((ConstraintLayout) rootView, answerHolder,
          answerRationale, answerRationaleExpand, answerStatusView, answerView);
    }
    // This is reached only through a break. The message carries the resource name of the id the
    // failed lookup left behind, for example com.qualadex.android:id/answer_view when only the
    // answer view is absent.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
