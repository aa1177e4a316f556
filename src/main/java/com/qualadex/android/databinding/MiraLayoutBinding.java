/*
 * Binds the mira_layout layout, whose root is a FrameLayout that contains three FrameLayout
 * children found by ID. The root is exposed both through getRoot and as the miraHolder field.
 * inflate builds the view tree unattached, optionally adds it to a parent, then calls bind. A
 * missing child ID is logged by name and raised as a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class MiraLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout miraBackground;

  @NonNull
  public final FrameLayout miraContainer;

  @NonNull
  public final FrameLayout miraHistoryContainer;

  /**
   * This is the same object as rootView, not a separate child, so getRoot and miraHolder always
   * return the same view.
   */
  @NonNull
  public final FrameLayout miraHolder;

  private MiraLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout miraBackground,
      @NonNull FrameLayout miraContainer, @NonNull FrameLayout miraHistoryContainer,
      @NonNull FrameLayout miraHolder) {
    this.rootView = rootView;
    this.miraBackground = miraBackground;
    this.miraContainer = miraContainer;
    this.miraHistoryContainer = miraHistoryContainer;
    this.miraHolder = miraHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the FrameLayout root itself is returned and handed
    // to bind.
    View root = inflater.inflate(R.layout.mira_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only the three child IDs can fail here. The holder is taken from the root, so it can never
    // trigger the error path.
    missingId: {
      id = R.id.mira_background;
      FrameLayout miraBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (miraBackground == null) {
        break missingId;
      }

      id = R.id.mira_container;
      FrameLayout miraContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (miraContainer == null) {
        break missingId;
      }

      id = R.id.mira_history_container;
      FrameLayout miraHistoryContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (miraHistoryContainer == null) {
        break missingId;
      }

      // Not looked up by ID; the root view itself fills this field, with the same cast as the root
      // field.
      FrameLayout miraHolder = (FrameLayout) rootView;

      return new MiraLayoutBinding((FrameLayout) rootView, miraBackground, miraContainer,
          miraHistoryContainer, miraHolder);
    }
    // id holds the last child ID searched for, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
