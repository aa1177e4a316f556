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

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_main. baseLayout is the root itself, and only
 * coordinatorLayout is looked up as a child.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityMainBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root, not the parent. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id holds the lookup so the log names coordinator_layout if it is missing, and an exception
    // is thrown.
    missingId: {
      // The root must be a CustomBaseLayout, or this cast throws.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      return new ActivityMainBinding((CustomBaseLayout) rootView, baseLayout, coordinatorLayout);
    }
    String missingMessage = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    ErrorLogger.log(missingMessage);
    throw new NullPointerException(missingMessage);
  }
}
