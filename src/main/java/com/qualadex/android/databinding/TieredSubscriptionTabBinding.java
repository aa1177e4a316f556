/*
 * Wraps the tiered subscription tab layout, a FrameLayout root holding three shadow views, a
 * ConstraintLayout background and a text view, and gives typed access to each. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all five are found. The first missing child stops
 * the lookups, is logged by resource name and is thrown as a NullPointerException, so a binding
 * with a null field is never returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class TieredSubscriptionTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View shadowBottom;

  @NonNull
  public final View shadowLeft;

  @NonNull
  public final View shadowRight;

  @NonNull
  public final ConstraintLayout tabBg;

  /**
   * Found by the platform id android.R.id.text1, not an app id, so the layout must give this view
   * that framework id.
   */
  @NonNull
  public final TextView text1;

  private TieredSubscriptionTabBinding(@NonNull FrameLayout rootView,
      @NonNull View shadowBottom, @NonNull View shadowLeft, @NonNull View shadowRight,
      @NonNull ConstraintLayout tabBg, @NonNull TextView text1) {
    this.rootView = rootView;
    this.shadowBottom = shadowBottom;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
    this.tabBg = tabBg;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TieredSubscriptionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TieredSubscriptionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets layout params made for that
    // parent, while attaching stays with the caller; attachToParent true needs a non-null parent
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.tiered_subscription_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TieredSubscriptionTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.shadow_bottom;
      View shadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (shadowBottom == null) {
        break missingId;
      }

      id = R.id.shadow_left;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeft == null) {
        break missingId;
      }

      id = R.id.shadow_right;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowRight == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      ConstraintLayout tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // bind expects a FrameLayout root; any other root type throws ClassCastException here even
      // when every child was found.
      return new TieredSubscriptionTabBinding((FrameLayout) rootView, shadowBottom, shadowLeft,
          shadowRight, tabBg, text1);
    }
    // Reached only by a break, so id is the first lookup that failed; if shadow_bottom and
    // shadow_left exist but shadow_right does not, the message names shadow_right and tab_bg is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
