/*
 * Wraps the inflated dashboard widget layout, whose root is a CustomCoordinatorLayout, in typed
 * references to its children. Both inflate overloads end in bind. bind looks up the widgets holder
 * and the tooltip card under the root. It either returns a complete binding or logs the first
 * missing ID and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.TooltipCard;

import unnamed.ErrorLogger;

/**
 * Holds the views of the dashboard widget layout. Instances come only from bind, which throws
 * NullPointerException rather than returning null when a required child is missing.
 */
public final class FragmentDashboardWidgetBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final LinearLayout dashboardWidgetsHolder;

  /**
   * This is not a separate child. bind assigns the root itself to this field, so this field and
   * getRoot() return the same object.
   */
  @NonNull
  public final CustomCoordinatorLayout floatingActionMenuView;

  @NonNull
  public final TooltipCard tooltipTheme;

  private FragmentDashboardWidgetBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull LinearLayout dashboardWidgetsHolder,
      @NonNull CustomCoordinatorLayout floatingActionMenuView, @NonNull TooltipCard tooltipTheme) {
    this.rootView = rootView;
    this.dashboardWidgetsHolder = dashboardWidgetsHolder;
    this.floatingActionMenuView = floatingActionMenuView;
    this.tooltipTheme = tooltipTheme;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container. The caller attaches the returned root itself.
   */
  public static FragmentDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching is done afterwards with addView.
   * Because of this, bind receives this layout's root rather than parent. When attachToParent is
   * true, parent must be non-null or addView throws NullPointerException. A non-null parent with
   * attachToParent false still supplies layout parameters for the root.
   */
  public static FragmentDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CustomCoordinatorLayout. The cast after the holder lookup throws
   * ClassCastException otherwise, and that exception bypasses the missing-view path. If the holder
   * is missing, id names it. If only the tooltip is missing, id has already moved on to
   * R.id.tooltip_theme.
   */
  public static FragmentDashboardWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dashboard_widgets_holder;
      LinearLayout dashboardWidgetsHolder = ViewBindings.findChildViewById(rootView, id);
      if (dashboardWidgetsHolder == null) {
        break missingId;
      }

      CustomCoordinatorLayout floatingActionMenuView = (CustomCoordinatorLayout) rootView;

      id = R.id.tooltip_theme;
      TooltipCard tooltipTheme = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTheme == null) {
        break missingId;
      }

      return new FragmentDashboardWidgetBinding((CustomCoordinatorLayout) rootView,
          dashboardWidgetsHolder, floatingActionMenuView, tooltipTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
