/*
 * Wraps an inflated asset_tray_resizable_layout so callers reach its root FrameLayout and three
 * child views through final fields instead of repeated lookups. Both inflate overloads end in
 * bind, which finds each required child by id in a fixed order and builds the binding only when
 * all are present; otherwise it logs and throws. The private constructor sets every view reference
 * once, so inflate and bind are the only ways to get an instance.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AssetTrayResizableLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout assetTrayFragmentContainer;

  @NonNull
  public final FrameLayout dragHandle;

  @NonNull
  public final ImageView dragImage;

  private AssetTrayResizableLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout assetTrayFragmentContainer, @NonNull FrameLayout dragHandle,
      @NonNull ImageView dragImage) {
    this.rootView = rootView;
    this.assetTrayFragmentContainer = assetTrayFragmentContainer;
    this.dragHandle = dragHandle;
    this.dragImage = dragImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetTrayResizableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build the root's layout params from, so the
    // returned root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetTrayResizableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params while attach stays false, and attaching is left
    // to the explicit addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.asset_tray_resizable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetTrayResizableLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.asset_tray_fragment_container;
      FrameLayout assetTrayFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayFragmentContainer == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      FrameLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new AssetTrayResizableLayoutBinding((FrameLayout) rootView,
          assetTrayFragmentContainer, dragHandle, dragImage);
    }
    // Only the first missing id is named, because the later lookups never run. Callers get a
    // NullPointerException after the log.
    ErrorLogger.log("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
