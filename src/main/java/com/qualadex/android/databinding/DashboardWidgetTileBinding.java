/*
 * Binds the dashboard widget tile layout, whose root is itself a TextView with no child views to
 * look up, so the binding holds only that root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DashboardWidgetTileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DashboardWidgetTileBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardWidgetTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardWidgetTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView root comes back rather than the parent. addView
    // attaches it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardWidgetTileBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // No ids are checked here. The cast alone requires the root to be a TextView and throws
    // ClassCastException otherwise.
    return new DashboardWidgetTileBinding((TextView) rootView);
  }
}
