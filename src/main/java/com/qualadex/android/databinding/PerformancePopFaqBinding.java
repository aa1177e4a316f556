/*
 * Binds the performance_pop_faq layout, whose root is a ConstraintLayout holding answer and
 * question text views and an expandAnswer image. inflate creates the tree and passes the root to
 * bind, which resolves the three views and holds them in final fields. Callers use getRoot to
 * place the layout and the fields to fill it.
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

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PerformancePopFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView answer;

  @NonNull
  public final ImageView expandAnswer;

  @NonNull
  public final MaterialTextView question;

  private PerformancePopFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView answer, @NonNull ImageView expandAnswer,
      @NonNull MaterialTextView question) {
    this.rootView = rootView;
    this.answer = answer;
    this.expandAnswer = expandAnswer;
    this.question = question;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static PerformancePopFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformancePopFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the returned view is the layout's own root, which
    // bind needs. parent only shapes the layout params.
    View root = inflater.inflate(R.layout.performance_pop_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformancePopFaqBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Each id is set before its lookup, so a break always reports the view that failed. Any
    // missing view ends in a logged message and a NullPointerException.
    missingId: {
      id = R.id.answer;
      MaterialTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.expand_answer;
      ImageView expandAnswer = ViewBindings.findChildViewById(rootView, id);
      if (expandAnswer == null) {
        break missingId;
      }

      id = R.id.question;
      MaterialTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. The cast requires a
      // ConstraintLayout root.
      return new PerformancePopFaqBinding((ConstraintLayout) rootView, answer, expandAnswer,
          question);
    }
    // For instance, if only question is missing, answer and expand_answer bind, id ends as
    // question, and that name goes into both messages.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
