/*
 * Binds the flashcard_numeric_entry layout, a FrameLayout root with two nested answer groups,
 * correct_answer and user_answer, each bound through NumericEntryAnswerGroupBinding.bind. Unlike
 * the other bindings here, bind returns null on a missing child after logging it. inflate turns
 * that null into an IllegalStateException before it touches the parent. The two methods must stay
 * paired this way: inflate relies on bind reporting failure through null, not through a throw.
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

public final class FlashcardNumericEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumericEntryAnswerGroupBinding correctAnswer;

  @NonNull
  public final NumericEntryAnswerGroupBinding userAnswer;

  private FlashcardNumericEntryBinding(@NonNull FrameLayout rootView,
      @NonNull NumericEntryAnswerGroupBinding correctAnswer,
      @NonNull NumericEntryAnswerGroupBinding userAnswer) {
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
  public static FlashcardNumericEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardNumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind runs before any attaching, so when a required view is missing, parent is left unchanged
    // and the caller gets IllegalStateException rather than a half-attached view.
    View root = inflater.inflate(R.layout.flashcard_numeric_entry, parent, false);
    FlashcardNumericEntryBinding binding = bind(root);
    if (binding == null) {
      throw new IllegalStateException("Missing required view in flashcard_numeric_entry");
    }
    // The view is attached only after a successful bind, and with attachToParent true the parent
    // must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return binding;
  }

  @Nullable
  public static FlashcardNumericEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's id for the log. For example,
    // a layout with correct_answer but no user_answer logs the name of R.id.user_answer.
    missingId: {
      id = R.id.correct_answer;
      View correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }
      // The correct-answer group is bound right away, before user_answer is looked up, so anything
      // that nested bind throws propagates before user_answer is checked.
      NumericEntryAnswerGroupBinding correctAnswer_ = NumericEntryAnswerGroupBinding.bind(correctAnswer);

      id = R.id.user_answer;
      View userAnswer = ViewBindings.findChildViewById(rootView, id);
      if (userAnswer == null) {
        break missingId;
      }
      NumericEntryAnswerGroupBinding userAnswer_ = NumericEntryAnswerGroupBinding.bind(userAnswer);

      return new FlashcardNumericEntryBinding((FrameLayout) rootView, correctAnswer_, userAnswer_);
    }
    // This is reached only through a break. After logging, bind returns null instead of throwing,
    // so a direct caller of bind must check for null as inflate does.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
