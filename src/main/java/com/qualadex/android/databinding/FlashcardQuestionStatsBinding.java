/*
 * Wraps an inflated flashcard_question_stats layout, whose root is a FrameLayout, in typed fields
 * for its eight child views. inflate builds the view tree and passes the root to bind. bind looks
 * up each child by id, stopping at the first one absent, and calls the private constructor only
 * when all are found. Instances hold nothing but final view references.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardQuestionStatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView correctAnswer;

  @NonNull
  public final ConstraintLayout correctAnswerHolder;

  @NonNull
  public final TextView correctAnswerValue;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast of their own.
   */
  @NonNull
  public final View questionStatus;

  @NonNull
  public final FlexboxLayout statsHolder;

  @NonNull
  public final ImageView timesAnswered;

  @NonNull
  public final ConstraintLayout timesAnsweredHolder;

  @NonNull
  public final TextView timesAnsweredValue;

  private FlashcardQuestionStatsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView correctAnswer, @NonNull ConstraintLayout correctAnswerHolder,
      @NonNull TextView correctAnswerValue, @NonNull View questionStatus,
      @NonNull FlexboxLayout statsHolder, @NonNull ImageView timesAnswered,
      @NonNull ConstraintLayout timesAnsweredHolder, @NonNull TextView timesAnsweredValue) {
    this.rootView = rootView;
    this.correctAnswer = correctAnswer;
    this.correctAnswerHolder = correctAnswerHolder;
    this.correctAnswerValue = correctAnswerValue;
    this.questionStatus = questionStatus;
    this.statsHolder = statsHolder;
    this.timesAnswered = timesAnswered;
    this.timesAnsweredHolder = timesAnsweredHolder;
    this.timesAnsweredValue = timesAnsweredValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardQuestionStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's XML layout params are not applied until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardQuestionStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; when attachToParent is true
    // the root is added to parent by hand, and parent then must not be null.
    View root = inflater.inflate(R.layout.flashcard_question_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardQuestionStatsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it identifies the missing view for the
    // message below.
    int id;
    missingId: {
      // Example: if stats_holder is absent, the first four lookups pass, id becomes
      // R.id.stats_holder, its lookup returns null, and the break sends control to the failure
      // path with that id.
      id = R.id.correct_answer;
      ImageView correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.correct_answer_holder;
      ConstraintLayout correctAnswerHolder = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerHolder == null) {
        break missingId;
      }

      id = R.id.correct_answer_value;
      TextView correctAnswerValue = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerValue == null) {
        break missingId;
      }

      id = R.id.question_status;
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.stats_holder;
      FlexboxLayout statsHolder = ViewBindings.findChildViewById(rootView, id);
      if (statsHolder == null) {
        break missingId;
      }

      id = R.id.times_answered;
      ImageView timesAnswered = ViewBindings.findChildViewById(rootView, id);
      if (timesAnswered == null) {
        break missingId;
      }

      id = R.id.times_answered_holder;
      ConstraintLayout timesAnsweredHolder = ViewBindings.findChildViewById(rootView, id);
      if (timesAnsweredHolder == null) {
        break missingId;
      }

      id = R.id.times_answered_value;
      TextView timesAnsweredValue = ViewBindings.findChildViewById(rootView, id);
      if (timesAnsweredValue == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, and must be a FrameLayout or a ClassCastException
      // follows.
      return new FlashcardQuestionStatsBinding((FrameLayout) rootView, correctAnswer,
          correctAnswerHolder, correctAnswerValue, questionStatus, statsHolder, timesAnswered,
          timesAnsweredHolder, timesAnsweredValue);
    }
    // Reports the missing view's resource name and throws.
    String missingId = rootView.getResources().getResourceName(id);
    // The int id is converted to its full package, type and entry name first, so both the report
    // and the exception message are readable.
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
