/*
 * Binds the study-goal options layout to typed fields. Either inflate overload builds the tree
 * from R.layout.fragment_study_goal_options and passes its root to bind. bind finds each required
 * child by ID and hands them all to the private constructor. Any binding this class returns
 * therefore has every field non-null, root included. If a required child is absent, bind logs that
 * ID's resource name through ErrorLogger and throws NullPointerException instead of returning, and
 * it casts the root to NestedScrollView, so the layout root must be of that type.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentStudyGoalOptionsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot(), whose return type narrows ViewBinding's View to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView customGoal;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button save;

  @NonNull
  public final FlexboxLayout studyGoalOptionsHolder;

  @NonNull
  public final TextView timeEstimate;

  @NonNull
  public final TextView title;

  /**
   * Private: instances come only from bind after every lookup has succeeded, so no field can hold
   * null.
   */
  private FragmentStudyGoalOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnClose, @NonNull TextView customGoal, @NonNull TextView description,
      @NonNull Button save, @NonNull FlexboxLayout studyGoalOptionsHolder,
      @NonNull TextView timeEstimate, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.customGoal = customGoal;
    this.description = description;
    this.save = save;
    this.studyGoalOptionsHolder = studyGoalOptionsHolder;
    this.timeEstimate = timeEstimate;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyGoalOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyGoalOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and a given parent only supplies layout params. Attaching is done separately by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_study_goal_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyGoalOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID breaks out to be reported.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.custom_goal;
      TextView customGoal = ViewBindings.findChildViewById(rootView, id);
      if (customGoal == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.study_goal_options_holder;
      FlexboxLayout studyGoalOptionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (studyGoalOptionsHolder == null) {
        break missingId;
      }

      id = R.id.time_estimate;
      TextView timeEstimate = ViewBindings.findChildViewById(rootView, id);
      if (timeEstimate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root type fails here
      // with ClassCastException.
      return new FragmentStudyGoalOptionsBinding((NestedScrollView) rootView, btnClose,
          customGoal, description, save, studyGoalOptionsHolder, timeEstimate, title);
    }
    // Reached only when a lookup failed. The full resource name of that ID is logged, for example
    // "<package>:id/btn_close", and a NullPointerException is thrown instead of returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
