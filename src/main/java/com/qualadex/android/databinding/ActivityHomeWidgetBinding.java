package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.RateLimitBanner;

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_home_widget. baseLayout is the root itself, and the other
 * five views must all be present in the layout.
 */
public final class ActivityHomeWidgetBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final ConstraintLayout homeWidgetActivity;

  @NonNull
  public final RateLimitBanner rateLimitBanner;

  private ActivityHomeWidgetBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull LinearLayout home,
      @NonNull ConstraintLayout homeWidgetActivity, @NonNull RateLimitBanner rateLimitBanner) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.home = home;
    this.homeWidgetActivity = homeWidgetActivity;
    this.rateLimitBanner = rateLimitBanner;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root, not the parent. The parent only
    // supplies layout params; attaching happens below.
    View root = inflater.inflate(R.layout.activity_home_widget, parent, false);
    // Attaching requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWidgetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id holds the view currently being looked up, so the log after a break names the first
    // missing one. Checks run from bottom_navigation to rate_limit_banner, and a miss throws
    // NullPointerException.
    missingId: {
      // The root must be a CustomBaseLayout, or this cast throws before any lookup runs.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_widget_activity;
      ConstraintLayout homeWidgetActivity = ViewBindings.findChildViewById(rootView, id);
      if (homeWidgetActivity == null) {
        break missingId;
      }

      id = R.id.rate_limit_banner;
      RateLimitBanner rateLimitBanner = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitBanner == null) {
        break missingId;
      }

      return new ActivityHomeWidgetBinding((CustomBaseLayout) rootView, baseLayout,
          bottomNavigation, coordinatorLayout, home, homeWidgetActivity, rateLimitBanner);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
