/*
 * Wraps the menu_action_mira layout: a FrameLayout root that is also exposed as
 * miraMenuActionLayout, plus one image view found by id. bind can fail on only one lookup,
 * mira_menu_action_red_dot. When that view is absent, bind logs and throws a NullPointerException
 * naming it.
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

public final class MenuActionMiraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout miraMenuActionLayout;

  @NonNull
  public final ImageView miraMenuActionRedDot;

  private MenuActionMiraBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout miraMenuActionLayout, @NonNull ImageView miraMenuActionRedDot) {
    this.rootView = rootView;
    this.miraMenuActionLayout = miraMenuActionLayout;
    this.miraMenuActionRedDot = miraMenuActionRedDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionMiraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionMiraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_action_mira, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionMiraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout field is the root itself, cast rather than looked up, so it can never trigger
      // the missing-id path. The cast fails with ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout miraMenuActionLayout = (FrameLayout) rootView;

      id = R.id.mira_menu_action_red_dot;
      ImageView miraMenuActionRedDot = ViewBindings.findChildViewById(rootView, id);
      if (miraMenuActionRedDot == null) {
        break missingId;
      }

      // miraMenuActionLayout and the rootView argument are the same object, so getRoot() and the
      // field return one view.
      return new MenuActionMiraBinding((FrameLayout) rootView, miraMenuActionLayout,
          miraMenuActionRedDot);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
