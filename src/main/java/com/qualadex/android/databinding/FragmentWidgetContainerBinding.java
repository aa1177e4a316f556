/*
 * Wraps the fragment_widget_container layout, whose root LinearLayout is also exposed as
 * widgetContainer. bind does no child lookups; it casts the root and stores it in both the private
 * root field and the public field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object that getRoot returns, so views added to it go directly into the inflated root.
   */
  @NonNull
  public final LinearLayout widgetContainer;

  private FragmentWidgetContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetContainer) {
    this.rootView = rootView;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }
    // No lookup is needed here; a root that is not a LinearLayout fails with a ClassCastException.
    LinearLayout widgetContainer = (LinearLayout) rootView;

    return new FragmentWidgetContainerBinding((LinearLayout) rootView, widgetContainer);
  }
}
