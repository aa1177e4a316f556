package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_interactive_case_study. coordinatorLayout is the root
 * itself, and both other views are required children.
 */
public final class ActivityInteractiveCaseStudyBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView icsComplete;

  @NonNull
  public final LinearLayout interactiveCaseStudy;

  private ActivityInteractiveCaseStudyBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull TextView icsComplete,
      @NonNull LinearLayout interactiveCaseStudy) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.icsComplete = icsComplete;
    this.interactiveCaseStudy = interactiveCaseStudy;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root, not the parent. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_interactive_case_study, parent, false);
    // A true attachToParent with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id tracks the current lookup so the log names the missing view. ics_complete is checked
    // before interactive_case_study, and a miss throws NullPointerException.
    missingId: {
      // The root must be a CustomCoordinatorLayout, or this cast throws.
      CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

      id = R.id.ics_complete;
      TextView icsComplete = ViewBindings.findChildViewById(rootView, id);
      if (icsComplete == null) {
        break missingId;
      }

      id = R.id.interactive_case_study;
      LinearLayout interactiveCaseStudy = ViewBindings.findChildViewById(rootView, id);
      if (interactiveCaseStudy == null) {
        break missingId;
      }

      return new ActivityInteractiveCaseStudyBinding((CustomCoordinatorLayout) rootView,
          coordinatorLayout, icsComplete, interactiveCaseStudy);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
