/*
 * Binds the study_goal_option layout, a FrameLayout root with one study_goal_option_number
 * TextView. inflate creates the tree and calls bind, which returns a binding when the text view
 * exists and otherwise reports its ID and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class StudyGoalOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView studyGoalOptionNumber;

  private StudyGoalOptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView studyGoalOptionNumber) {
    this.rootView = rootView;
    this.studyGoalOptionNumber = studyGoalOptionNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyGoalOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyGoalOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.study_goal_option, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyGoalOptionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the single failed lookup fall through to the shared error path below;
    // R.id.study_goal_option_number is the only ID that can be reported.
    missingId: {
      id = R.id.study_goal_option_number;
      TextView studyGoalOptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (studyGoalOptionNumber == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new StudyGoalOptionBinding((FrameLayout) rootView, studyGoalOptionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
