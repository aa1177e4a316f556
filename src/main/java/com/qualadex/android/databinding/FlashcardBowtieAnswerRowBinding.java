/*
 * Inflates the flashcard_bowtie_answer_row layout and binds its FrameLayout root with three
 * children: a LinearLayout holder, an ImageView for answer status and a TextView for the answer.
 * inflate delegates to bind, which finds each child in turn and builds the binding only when all
 * three exist. The private constructor keeps that check the only way in.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardBowtieAnswerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout answerHolder;

  @NonNull
  public final ImageView answerStatusView;

  @NonNull
  public final TextView answerView;

  private FlashcardBowtieAnswerRowBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout answerHolder, @NonNull ImageView answerStatusView,
      @NonNull TextView answerView) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps attachment under this method's control. A non-null
    // parent still shapes the root's layout params, and attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.flashcard_bowtie_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for error reporting: the first id that fails is the one left in id. For
      // example, a layout lacking both answer_status_view and answer_view reports
      // answer_status_view.
      id = R.id.answer_holder;
      LinearLayout answerHolder = ViewBindings.findChildViewById(rootView, id);
      if (answerHolder == null) {
        break missingId;
      }

      id = R.id.answer_status_view;
      ImageView answerStatusView = ViewBindings.findChildViewById(rootView, id);
      if (answerStatusView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      TextView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FlashcardBowtieAnswerRowBinding((FrameLayout) rootView, answerHolder,
          answerStatusView, answerView);
    }
    // Only reached through a break; callers receive a NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
