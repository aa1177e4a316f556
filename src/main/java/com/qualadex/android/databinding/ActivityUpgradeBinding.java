/*
 * Binds R.layout.activity_upgrade, whose only named views are the CustomBaseLayout root and a
 * coordinator found by the id coordinator_layout. inflate builds the tree, and bind casts the
 * root, looks up the coordinator and returns an instance. If the coordinator is missing, its
 * resource name is logged and a NullPointerException is thrown.
 */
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

public final class ActivityUpgradeBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  /**
   * Same reference as rootView; both come from one cast in bind.
   */
  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityUpgradeBinding(@NonNull CustomBaseLayout rootView,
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
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root of any type other than CustomBaseLayout fails here with ClassCastException before
      // the lookup.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The coordinator was checked above, so no argument passed here is null.
      return new ActivityUpgradeBinding((CustomBaseLayout) rootView, baseLayout, coordinatorLayout);
    }
    // The coordinator layout is the only view that can be missing. Its name is logged and a
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
