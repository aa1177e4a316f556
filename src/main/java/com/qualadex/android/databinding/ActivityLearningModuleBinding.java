package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.ProgressMeter;

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_learning_module. baseLayout is the root itself, and
 * coordinatorLayout and progressMeter are required children.
 */
public final class ActivityLearningModuleBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressMeter progressMeter;

  private ActivityLearningModuleBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull ProgressMeter progressMeter) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.progressMeter = progressMeter;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root. The parent only supplies layout
    // params; attaching is done below.
    View root = inflater.inflate(R.layout.activity_learning_module, parent, false);
    // Attaching needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningModuleBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id holds the current lookup so the log after a break names the first missing view. A miss
    // throws NullPointerException.
    missingId: {
      // The root must be a CustomBaseLayout, or this cast throws.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      return new ActivityLearningModuleBinding((CustomBaseLayout) rootView, baseLayout,
          coordinatorLayout, progressMeter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
