/*
 * Wraps the asset_association_button layout, which is a single Button. bind casts the inflated
 * root and stores it as both rootView and button, so both refer to one view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AssetAssociationButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button button;

  private AssetAssociationButtonBinding(@NonNull Button rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetAssociationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached button that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetAssociationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated Button is returned even when a parent is given, because attachToRoot is false.
    // It is added to the parent only if attachToParent is set.
    View root = inflater.inflate(R.layout.asset_association_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetAssociationButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.reportError("rootView");
      return null;
    }

    // A root of any other view type throws ClassCastException here.
    Button button = (Button) rootView;

    return new AssetAssociationButtonBinding((Button) rootView, button);
  }
}
