/*
 * Inflates the flashcard_bowtie_answer layout and binds its ConstraintLayout root and five named
 * children: a RecyclerView, two Buttons, a TabLayout and a ConstraintLayout Group. bind is the
 * only path that builds an instance. Both inflate overloads call it, and it checks each child in a
 * fixed order before calling the private constructor. The root is exposed twice, privately through
 * getRoot and publicly as bowtieHolder.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardBowtieAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the same object as rootView, so this field and getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout bowtieHolder;

  @NonNull
  public final RecyclerView bowtieRecyclerView;

  @NonNull
  public final Button correctAnswer;

  @NonNull
  public final TabLayout tabsHolder;

  @NonNull
  public final Group toggleGroup;

  @NonNull
  public final Button yourAnswer;

  private FlashcardBowtieAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bowtieHolder, @NonNull RecyclerView bowtieRecyclerView,
      @NonNull Button correctAnswer, @NonNull TabLayout tabsHolder, @NonNull Group toggleGroup,
      @NonNull Button yourAnswer) {
    this.rootView = rootView;
    this.bowtieHolder = bowtieHolder;
    this.bowtieRecyclerView = bowtieRecyclerView;
    this.correctAnswer = correctAnswer;
    this.tabsHolder = tabsHolder;
    this.toggleGroup = toggleGroup;
    this.yourAnswer = yourAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.flashcard_bowtie_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as bowtieHolder, so no lookup is needed. This line can only fail, with
      // ClassCastException, if the root is not a ConstraintLayout.
      ConstraintLayout bowtieHolder = (ConstraintLayout) rootView;
      // Lookups go bowtie_recycler_view, correct_answer, tabs_holder, toggle_group, your_answer,
      // and id is overwritten before each. So if correct_answer and your_answer are both absent,
      // only correct_answer is reported.
      id = R.id.bowtie_recycler_view;
      RecyclerView bowtieRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bowtieRecyclerView == null) {
        break missingId;
      }

      id = R.id.correct_answer;
      Button correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.tabs_holder;
      TabLayout tabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabsHolder == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      Group toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.your_answer;
      Button yourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswer == null) {
        break missingId;
      }

      // All five lookups succeeded to get here, so every field passed is non-null.
      return new FlashcardBowtieAnswerBinding((ConstraintLayout) rootView, bowtieHolder,
          bowtieRecyclerView, correctAnswer, tabsHolder, toggleGroup, yourAnswer);
    }
    // Logs the first missing id's name and throws NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
