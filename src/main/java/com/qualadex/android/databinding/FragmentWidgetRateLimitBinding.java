/*
 * Binds the rate-limit widget layout: inflate builds the view tree, adds it to a parent on request
 * and passes it to bind, which collects the calendar image and the two text views by ID into an
 * immutable instance whose root comes back from getRoot.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

/**
 * Binding for fragment_widget_rate_limit. All three child views are required, so a layout without
 * any of them makes bind throw NullPointerException.
 */
public final class FragmentWidgetRateLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final TextView rateLimitText;

  @NonNull
  public final TextView upgradeText;

  private FragmentWidgetRateLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calendar, @NonNull TextView rateLimitText, @NonNull TextView upgradeText) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.rateLimitText = rateLimitText;
    this.upgradeText = upgradeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that add the root to a container themselves; the inflated root gets no parent to
    // build its layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to the addView call below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_rate_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Lookups run calendar, rate_limit_text, upgrade_text, and id is overwritten before each, so
      // if both text views are missing the report names rate_limit_text, the first one reached.
      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.rate_limit_text;
      TextView rateLimitText = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitText == null) {
        break missingId;
      }

      id = R.id.upgrade_text;
      TextView upgradeText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, not through the missing-view report.
      return new FragmentWidgetRateLimitBinding((ConstraintLayout) rootView, calendar,
          rateLimitText, upgradeText);
    }
    // Logs through ErrorLogger and then throws with the same message, so no binding is ever
    // returned while a required view is absent.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
