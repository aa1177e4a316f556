/*
 * Binds the home_widget_toolbar layout: a ConstraintLayout root with three FrameLayout icon
 * containers, two ImageViews whose ids end in red_dot, and a title TextView. inflate inflates the
 * layout unattached, optionally adds it to the parent, and then calls bind. bind looks up all six
 * children in declaration order and returns the binding only when every one is present. Otherwise
 * it logs the first absent id and throws NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class HomeWidgetToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set only once, by the private constructor, so these
   * references never change after bind returns.
   */
  @NonNull
  public final FrameLayout dashboardIconMessages;

  /**
   * Looked up separately from dashboardIconMessages, so the layout must give this view its own id
   * even if it sits inside that container.
   */
  @NonNull
  public final ImageView dashboardIconMessagesRedDot;

  @NonNull
  public final FrameLayout dashboardIconMira;

  @NonNull
  public final ImageView dashboardIconMiraRedDot;

  @NonNull
  public final FrameLayout dashboardIconSettings;

  @NonNull
  public final TextView dashboardTitle;

  private HomeWidgetToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dashboardIconMessages, @NonNull ImageView dashboardIconMessagesRedDot,
      @NonNull FrameLayout dashboardIconMira, @NonNull ImageView dashboardIconMiraRedDot,
      @NonNull FrameLayout dashboardIconSettings, @NonNull TextView dashboardTitle) {
    this.rootView = rootView;
    this.dashboardIconMessages = dashboardIconMessages;
    this.dashboardIconMessagesRedDot = dashboardIconMessagesRedDot;
    this.dashboardIconMira = dashboardIconMira;
    this.dashboardIconMiraRedDot = dashboardIconMiraRedDot;
    this.dashboardIconSettings = dashboardIconSettings;
    this.dashboardTitle = dashboardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeWidgetToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach so that it returns the layout root. With true it would
    // return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.home_widget_toolbar, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWidgetToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.dashboard_icon_messages;
      // The generic lookup is typed by this assignment. A view found under this id that is not a
      // FrameLayout fails with ClassCastException here, not with the missing-view error.
      FrameLayout dashboardIconMessages = ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMessages == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_messages_red_dot;
      ImageView dashboardIconMessagesRedDot = ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMessagesRedDot == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_mira;
      FrameLayout dashboardIconMira = ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMira == null) {
        break missingId;
      }

      // For example, if the first three ids resolve and this one does not, the block exits with id
      // equal to R.id.dashboard_icon_mira_red_dot. dashboard_icon_settings and dashboard_title are
      // then never checked.
      id = R.id.dashboard_icon_mira_red_dot;
      ImageView dashboardIconMiraRedDot = ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMiraRedDot == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_settings;
      FrameLayout dashboardIconSettings = ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconSettings == null) {
        break missingId;
      }

      id = R.id.dashboard_title;
      TextView dashboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new HomeWidgetToolbarBinding((ConstraintLayout) rootView, dashboardIconMessages,
          dashboardIconMessagesRedDot, dashboardIconMira, dashboardIconMiraRedDot,
          dashboardIconSettings, dashboardTitle);
    }
    // The numeric id is converted to its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is logged, and then NullPointerException is thrown to the caller.
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
