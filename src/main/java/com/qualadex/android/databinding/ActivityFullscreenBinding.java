package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * Binding for R.layout.activity_fullscreen. No children are looked up, so coordinatorLayout and
 * getRoot() are the same view.
 */
public final class ActivityFullscreenBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityFullscreenBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenBinding bind(@NonNull View rootView) {
    // A null root logs "rootView" and returns null. A non-null root that is not a
    // CustomCoordinatorLayout throws ClassCastException.
    if (rootView != null) {
      CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

      return new ActivityFullscreenBinding((CustomCoordinatorLayout) rootView, coordinatorLayout);
    }
    ErrorLogger.log("rootView");
    return null;
  }
}
