/*
 * Wraps the divider layout, whose root is used as is with no children looked up, so the binding
 * holds only that root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @Nullable
  public static DividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other bindings, the root is inflated unattached and added by hand, so a non-null
    // parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DividerBinding bind(@Nullable View rootView) {
    // A null root is reported with the text rootView, and the method returns null instead of
    // throwing. A non-null root of any View type is accepted without further checks.
    if (rootView == null) {
      ErrorLogger.reportMissing("rootView");
      return null;
    }

    return new DividerBinding(rootView);
  }
}
