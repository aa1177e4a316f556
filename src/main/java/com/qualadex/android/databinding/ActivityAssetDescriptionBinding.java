package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_asset_description. The root is a CustomBaseLayout and is
 * also exposed as baseLayout.
 */
public final class ActivityAssetDescriptionBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final ConstraintLayout assetDescriptionActivity;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final FrameLayout containerHeader;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityAssetDescriptionBinding(@NonNull CustomBaseLayout rootView,
      @NonNull ConstraintLayout assetDescriptionActivity, @NonNull CustomBaseLayout baseLayout,
      @NonNull FrameLayout containerContent, @NonNull FrameLayout containerHeader,
      @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.assetDescriptionActivity = assetDescriptionActivity;
    this.baseLayout = baseLayout;
    this.containerContent = containerContent;
    this.containerHeader = containerHeader;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, not the parent. The parent
    // still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_asset_description, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetDescriptionBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id always holds the view being looked up, so the log after a break names the first missing
    // view in this order. A missing view gives a NullPointerException, not null.
    missingId: {
      id = R.id.asset_description_activity;
      ConstraintLayout assetDescriptionActivity = ViewBindings.findChildViewById(rootView, id);
      if (assetDescriptionActivity == null) {
        break missingId;
      }

      // The root itself is the base layout. A root of any other type throws ClassCastException.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.container_content;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.container_header;
      FrameLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      return new ActivityAssetDescriptionBinding((CustomBaseLayout) rootView,
          assetDescriptionActivity, baseLayout, containerContent, containerHeader,
          coordinatorLayout);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
