/*
 * Wraps the asset_tray_resizable_holder_layout layout, whose root is an
 * AssetTrayResizableHolderLayout and the only bound view. bind casts that root and exposes it both
 * through getRoot() and as assetTrayHolder.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;
import com.qualadex.android.ui.AssetTrayResizableHolderLayout;

import unnamed.ErrorLogger;

public final class AssetTrayResizableHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final AssetTrayResizableHolderLayout rootView;

  /**
   * Same instance as rootView, so changes made through assetTrayHolder are seen through getRoot().
   */
  @NonNull
  public final AssetTrayResizableHolderLayout assetTrayHolder;

  private AssetTrayResizableHolderLayoutBinding(@NonNull AssetTrayResizableHolderLayout rootView,
      @NonNull AssetTrayResizableHolderLayout assetTrayHolder) {
    this.rootView = rootView;
    this.assetTrayHolder = assetTrayHolder;
  }

  @Override
  @NonNull
  public AssetTrayResizableHolderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetTrayResizableHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetTrayResizableHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. The inflated holder itself is returned,
    // and addView attaches it afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.asset_tray_resizable_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetTrayResizableHolderLayoutBinding bind(@NonNull View rootView) {
    // With a null root, the name "rootView" is reported and null is returned, so no cast is
    // attempted.
    if (rootView == null) {
      ErrorLogger.reportError("rootView");
      return null;
    }

    AssetTrayResizableHolderLayout assetTrayHolder = (AssetTrayResizableHolderLayout) rootView;

    return new AssetTrayResizableHolderLayoutBinding((AssetTrayResizableHolderLayout) rootView, assetTrayHolder);
  }
}
