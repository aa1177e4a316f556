/*
 * Binds the pop_readiness_lvl layout, a ConstraintLayout root with a FrameLayout bar and two text
 * views, confidence and name. inflate creates the tree and passes its root to bind, which looks up
 * the three views and stores them in final fields. Each call to inflate or bind yields a separate
 * instance.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PopReadinessLvlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bar is typed only as FrameLayout. Any sizing or drawing of it is left to callers.
   */
  @NonNull
  public final FrameLayout bar;

  @NonNull
  public final MaterialTextView confidence;

  @NonNull
  public final MaterialTextView name;

  private PopReadinessLvlBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bar,
      @NonNull MaterialTextView confidence, @NonNull MaterialTextView name) {
    this.rootView = rootView;
    this.bar = bar;
    this.confidence = confidence;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadinessLvlBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadinessLvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView below attaches when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pop_readiness_lvl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadinessLvlBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // The order is bar, confidence, name. Only the first missing one is logged, and bind then
    // throws NullPointerException.
    missingId: {
      id = R.id.bar;
      FrameLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.confidence;
      MaterialTextView confidence = ViewBindings.findChildViewById(rootView, id);
      if (confidence == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached when all three lookups succeeded. A root other than a ConstraintLayout fails the
      // cast with ClassCastException.
      return new PopReadinessLvlBinding((ConstraintLayout) rootView, bar, confidence, name);
    }
    // For example, with confidence missing, id holds confidence, and its full resource name is
    // logged and thrown. name is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
