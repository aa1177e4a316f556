/*
 * Binds the flashcard_fraction_entry layout, a FrameLayout root holding two answer groups with the
 * ids correct_answer and user_answer. bind finds each group's view under the root and passes it to
 * FractionEntryAnswerGroupBinding.bind, so the result nests two child bindings of the same type.
 * The inflate overloads inflate the layout unattached, attach it on request, then call bind. When
 * a lookup fails, control leaves a labeled block with id still naming the view that was not found,
 * and the shared failure path uses that id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardFractionEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FractionEntryAnswerGroupBinding correctAnswer;

  @NonNull
  public final FractionEntryAnswerGroupBinding userAnswer;

  private FlashcardFractionEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FractionEntryAnswerGroupBinding correctAnswer,
      @NonNull FractionEntryAnswerGroupBinding userAnswer) {
    this.rootView = rootView;
    this.correctAnswer = correctAnswer;
    this.userAnswer = userAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardFractionEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardFractionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens before bind runs, so when attachToParent is true the view is already in
    // parent even if bind then throws.
    View root = inflater.inflate(R.layout.flashcard_fraction_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FlashcardFractionEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves the missing view's id behind. For
    // example, if correct_answer is found but user_answer is not, id equals R.id.user_answer and
    // the message names user_answer.
    missingId: {
      id = R.id.correct_answer;
      View correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }
      // The correct-answer group is bound at once, before user_answer is looked up, so anything
      // that nested bind throws propagates ahead of this method's own check.
      FractionEntryAnswerGroupBinding correctAnswer_ = FractionEntryAnswerGroupBinding.bind(correctAnswer);

      id = R.id.user_answer;
      View userAnswer = ViewBindings.findChildViewById(rootView, id);
      if (userAnswer == null) {
        break missingId;
      }
      FractionEntryAnswerGroupBinding userAnswer_ = FractionEntryAnswerGroupBinding.bind(userAnswer);

      // The root must be a FrameLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new FlashcardFractionEntryBinding((FrameLayout) rootView, correctAnswer_, userAnswer_);
    }
    // Reached only through a break. It logs the missing view's resource name and throws
    // NullPointerException.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
