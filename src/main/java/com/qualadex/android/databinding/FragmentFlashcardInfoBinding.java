/*
 * Binds the fragment_flashcard_info layout: a ConstraintLayout holding a card, difficulty and
 * progress texts with their icons, a title and a QuestionInfoView. inflate creates the tree, and
 * bind resolves all eleven child views in a fixed order. bind stops at the first absent id, logs
 * it and reports it in a NullPointerException. The fields are final and set once by the private
 * constructor, so one instance always refers to the views of a single inflated tree.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.QuestionInfoView;

import unnamed.ErrorLogger;

public final class FragmentFlashcardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView difficultyDisclaimer;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references, so hiding it
   * hides those views together without touching each field.
   */
  @NonNull
  public final Group difficultyGroup;

  @NonNull
  public final TextView difficultyText;

  @NonNull
  public final TextView difficultyTitle;

  @NonNull
  public final ImageView icDifficulty;

  @NonNull
  public final ImageView icProgress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final QuestionInfoView questionInfoView;

  @NonNull
  public final TextView title;

  private FragmentFlashcardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView card, @NonNull TextView difficultyDisclaimer,
      @NonNull Group difficultyGroup, @NonNull TextView difficultyText,
      @NonNull TextView difficultyTitle, @NonNull ImageView icDifficulty,
      @NonNull ImageView icProgress, @NonNull TextView progressText,
      @NonNull TextView progressTitle, @NonNull QuestionInfoView questionInfoView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.difficultyDisclaimer = difficultyDisclaimer;
    this.difficultyGroup = difficultyGroup;
    this.difficultyText = difficultyText;
    this.difficultyTitle = difficultyTitle;
    this.icDifficulty = icDifficulty;
    this.icProgress = icProgress;
    this.progressText = progressText;
    this.progressTitle = progressTitle;
    this.questionInfoView = questionInfoView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the root is returned rather than the parent. When
    // attachToParent is true the root is added to the parent here, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_flashcard_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The eleven lookups run in field order, and each writes id first, so a break carries out the
    // id of the view that was not found. For example, a layout lacking only ic_progress leaves id
    // at R.id.ic_progress after the seventh lookup.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.difficulty_disclaimer;
      TextView difficultyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (difficultyDisclaimer == null) {
        break missingId;
      }

      id = R.id.difficulty_group;
      // The Group is found by id like any other view; the views it references are looked up
      // separately below.
      Group difficultyGroup = ViewBindings.findChildViewById(rootView, id);
      if (difficultyGroup == null) {
        break missingId;
      }

      id = R.id.difficulty_text;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.difficulty_title;
      TextView difficultyTitle = ViewBindings.findChildViewById(rootView, id);
      if (difficultyTitle == null) {
        break missingId;
      }

      id = R.id.ic_difficulty;
      ImageView icDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (icDifficulty == null) {
        break missingId;
      }

      id = R.id.ic_progress;
      ImageView icProgress = ViewBindings.findChildViewById(rootView, id);
      if (icProgress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.question_info_view;
      QuestionInfoView questionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (questionInfoView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reachable when all eleven lookups succeeded; the cast requires the layout root to be
      // a ConstraintLayout.
      return new FragmentFlashcardInfoBinding((ConstraintLayout) rootView, card,
          difficultyDisclaimer, difficultyGroup, difficultyText, difficultyTitle, icDifficulty,
          icProgress, progressText, progressTitle, questionInfoView, title);
    }
    // getResourceName maps the id to a package:type/entry string, such as one ending in id/title,
    // used in both the log line and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
