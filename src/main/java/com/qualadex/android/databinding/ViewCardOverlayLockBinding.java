/*
 * Wraps the card overlay lock layout, giving typed access to its button, message and title text.
 * Either inflate overload inflates R.layout.view_card_overlay_lock and passes the root to bind.
 * bind looks up the three children in a fixed order and stops at the first one not found, logging
 * and throwing with that child's resource name. Callers use getRoot to place the whole overlay in
 * their hierarchy.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ViewCardOverlayLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cardOverlayLockButton;

  @NonNull
  public final TextView cardOverlayLockMessage;

  @NonNull
  public final TextView cardOverlayLockTitle;

  private ViewCardOverlayLockBinding(@NonNull FrameLayout rootView,
      @NonNull Button cardOverlayLockButton, @NonNull TextView cardOverlayLockMessage,
      @NonNull TextView cardOverlayLockTitle) {
    this.rootView = rootView;
    this.cardOverlayLockButton = cardOverlayLockButton;
    this.cardOverlayLockMessage = cardOverlayLockMessage;
    this.cardOverlayLockTitle = cardOverlayLockTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewCardOverlayLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewCardOverlayLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then calling addView only when attachToParent is true, keeps
    // the root from being added to parent twice.
    View root = inflater.inflate(R.layout.view_card_overlay_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewCardOverlayLockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, message, title; a break leaves id on the child that failed, which the
    // code after the block turns into a name.
    missingId: {
      id = R.id.card_overlay_lock_button;
      Button cardOverlayLockButton = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockButton == null) {
        break missingId;
      }

      id = R.id.card_overlay_lock_message;
      TextView cardOverlayLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockMessage == null) {
        break missingId;
      }

      id = R.id.card_overlay_lock_title;
      TextView cardOverlayLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockTitle == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a FrameLayout
      // but has all three children throws ClassCastException here, not the missing-view error.
      return new ViewCardOverlayLockBinding((FrameLayout) rootView, cardOverlayLockButton,
          cardOverlayLockMessage, cardOverlayLockTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message; the same text
    // is logged and then thrown.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
