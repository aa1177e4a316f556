/*
 * Gives typed access to the fragment_asset_tray_tab layout: a NestedScrollView root with one
 * required LinearLayout child. inflate inflates the layout, may attach it, and calls bind, which
 * builds the binding or reports the missing id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAssetTrayTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout assetsHolder;

  private FragmentAssetTrayTabBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout assetsHolder) {
    this.rootView = rootView;
    this.assetsHolder = assetsHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTrayTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTrayTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-typed LayoutParams.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asset_tray_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTrayTabBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported.
    int id;
    missingId: {
      id = R.id.assets_holder;
      LinearLayout assetsHolder = ViewBindings.findChildViewById(rootView, id);
      if (assetsHolder == null) {
        break missingId;
      }

      // The root is cast only after the child lookup, so a root of another type throws
      // ClassCastException rather than a missing-id error.
      return new FragmentAssetTrayTabBinding((NestedScrollView) rootView, assetsHolder);
    }
    // Reached only when assets_holder was not found. id still holds that value, which is converted
    // to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
