/*
 * Gives typed access to the question_info_view layout: an info icon, a difficulty icon and value,
 * a progress icon and value, and a Group called difficulty. inflate builds the tree and hands its
 * root to bind. bind finds six children by id in a fixed order. It either returns a complete
 * binding or logs the first absent id and throws NullPointerException.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class QuestionInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which has no content of its own and sets visibility for the views it
   * references, so one call can show or hide several widgets together.
   */
  @NonNull
  public final Group difficulty;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView difficultyValue;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final TextView progressValue;

  @NonNull
  public final ImageView questionInfo;

  private QuestionInfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull Group difficulty,
      @NonNull ImageView difficultyIcon, @NonNull TextView difficultyValue,
      @NonNull ImageView progressIcon, @NonNull TextView progressValue,
      @NonNull ImageView questionInfo) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.difficultyIcon = difficultyIcon;
    this.difficultyValue = difficultyValue;
    this.progressIcon = progressIcon;
    this.progressValue = progressValue;
    this.questionInfo = questionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets this layout's root, then attaches by addView only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.question_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionInfoViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The Group must exist even though it draws nothing; a layout without the difficulty id
      // fails here before any icon is checked.
      id = R.id.difficulty;
      Group difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.difficulty_icon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
        break missingId;
      }

      id = R.id.difficulty_value;
      TextView difficultyValue = ViewBindings.findChildViewById(rootView, id);
      if (difficultyValue == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progress_value;
      TextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.question_info;
      ImageView questionInfo = ViewBindings.findChildViewById(rootView, id);
      if (questionInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new QuestionInfoViewBinding((ConstraintLayout) rootView, difficulty, difficultyIcon,
          difficultyValue, progressIcon, progressValue, questionInfo);
    }
    // Only reached by a break; id names the first of the six lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
