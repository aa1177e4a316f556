/*
 * Binds the mira_header layout: a ConstraintLayout root with four ImageView children and one
 * FrameLayout child, reachable as final fields. inflate creates the view tree unattached,
 * optionally adds it to a parent, and passes it to bind. bind resolves the five IDs in declaration
 * order and builds the object only when all five exist. Otherwise it logs the name of the first
 * missing ID and throws NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class MiraHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBack;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView actionHistory;

  /**
   * Looked up by its own ID, like the red dot below. bind does not check whether one view sits
   * inside the other.
   */
  @NonNull
  public final FrameLayout actionHistoryContainer;

  @NonNull
  public final ImageView actionHistoryRedDot;

  /**
   * Private, so the only way to obtain an instance is through bind, after every lookup has
   * succeeded.
   */
  private MiraHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionBack,
      @NonNull ImageView actionClose, @NonNull ImageView actionHistory,
      @NonNull FrameLayout actionHistoryContainer, @NonNull ImageView actionHistoryRedDot) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionClose = actionClose;
    this.actionHistory = actionHistory;
    this.actionHistoryContainer = actionHistoryContainer;
    this.actionHistoryRedDot = actionHistoryRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.mira_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraHeaderBinding bind(@NonNull View rootView) {
    // Records the ID currently being searched for. For example, if action_close is missing, the
    // break leaves id equal to R.id.action_close for the error message.
    int id;
    missingId: {
      id = R.id.action_back;
      ImageView actionBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_close;
      ImageView actionClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_history;
      ImageView actionHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionHistory == null) {
        break missingId;
      }

      id = R.id.action_history_container;
      FrameLayout actionHistoryContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionHistoryContainer == null) {
        break missingId;
      }

      id = R.id.action_history_red_dot;
      ImageView actionHistoryRedDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionHistoryRedDot == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new MiraHeaderBinding((ConstraintLayout) rootView, actionBack, actionClose,
          actionHistory, actionHistoryContainer, actionHistoryRedDot);
    }
    // Converts the failing numeric ID into its resource name, which is logged and then used as the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
