/*
 * Binds layout_toolbar_light with the same shape as LayoutToolbarBinding: an AppBarLayout root
 * that also serves as appBar, and one MaterialToolbar child found by id. inflate creates the tree,
 * optionally adds it to a parent, and calls bind. bind returns the binding, or logs and throws
 * when the toolbar is absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LayoutToolbarLightBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutToolbarLightBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup: a root that is not an AppBarLayout throws ClassCastException here
      // and never reaches the logged missing-view message.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutToolbarLightBinding((AppBarLayout) rootView, appBar, toolbar);
    }
    // Reached only when the toolbar lookup returned null, so id is R.id.toolbar here.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Throws NullPointerException when the toolbar child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
