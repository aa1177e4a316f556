/*
 * Binds the flashcard_multiple_choice_answer_row layout. Its ConstraintLayout root holds an inner
 * ConstraintLayout answer_holder, two ContentSmartViews for the answer and its rationale, a stat
 * TextView and three ImageViews. inflate inflates the layout unattached, attaches it on request
 * and calls bind. bind finds seven children in a fixed order and exposes the root itself as
 * answerLayout. The first missing child ends the search with a log entry and a
 * NullPointerException naming it, so a returned binding has every field non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FlashcardMultipleChoiceAnswerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a child view found by the answer_holder id, unlike the field of the same name in the
   * matrix grid answer row, where the holder is the root.
   */
  @NonNull
  public final ConstraintLayout answerHolder;

  /**
   * This is the row's root view, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout answerLayout;

  @NonNull
  public final ContentSmartView answerRationale;

  @NonNull
  public final ImageView answerRationaleExpand;

  @NonNull
  public final TextView answerStat;

  @NonNull
  public final ImageView answerStatusView;

  @NonNull
  public final ContentSmartView answerView;

  @NonNull
  public final ImageView strikethroughIcon;

  /**
   * The constructor stores the views without checks, relying on bind.
   */
  private FlashcardMultipleChoiceAnswerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerHolder, @NonNull ConstraintLayout answerLayout,
      @NonNull ContentSmartView answerRationale, @NonNull ImageView answerRationaleExpand,
      @NonNull TextView answerStat, @NonNull ImageView answerStatusView,
      @NonNull ContentSmartView answerView, @NonNull ImageView strikethroughIcon) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerLayout = answerLayout;
    this.answerRationale = answerRationale;
    this.answerRationaleExpand = answerRationaleExpand;
    this.answerStat = answerStat;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
    this.strikethroughIcon = strikethroughIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMultipleChoiceAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMultipleChoiceAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that inflate returns the row's root for bind. Adding it
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.flashcard_multiple_choice_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  @SuppressWarnings("ConstantConditions")
  public static FlashcardMultipleChoiceAnswerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // answer_holder is looked up first, so it is reported ahead of any other missing child.
      id = R.id.answer_holder;
      ConstraintLayout answerHolder = ViewBindings.findChildViewById(rootView, id);
      if (answerHolder == null) {
        break missingId;
      }

      // answerLayout needs no lookup because it is the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here, after answer_holder was found.
      ConstraintLayout answerLayout = (ConstraintLayout) rootView;

      // The next five lookups follow in the order rationale, expand icon, stat, status icon,
      // answer view, then the strikethrough icon. Each sets id first so that a break names the
      // failing view.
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

      id = R.id.answer_stat;
      TextView answerStat = ViewBindings.findChildViewById(rootView, id);
      if (answerStat == null) {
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

      // strikethrough_icon is checked last, so it is reported only when all six earlier views
      // exist.
      id = R.id.strikethrough_icon;
      ImageView strikethroughIcon = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughIcon == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded. The second cast of the root yields
      // the same object as answerLayout.
      return new FlashcardMultipleChoiceAnswerRowBinding((ConstraintLayout) rootView, answerHolder,
          answerLayout, answerRationale, answerRationaleExpand, answerStat, answerStatusView,
          answerView, strikethroughIcon);
    }
    // Logs the resource name for the id of the failed lookup and throws NullPointerException, so
    // callers must handle the exception.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
