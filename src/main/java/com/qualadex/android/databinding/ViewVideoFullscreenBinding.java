/*
 * Binds the view_video_fullscreen layout, whose ConstraintLayout root has one required child, a
 * FrameLayout found by ID. inflate creates the root without letting the inflater attach it and
 * passes it to bind. bind either returns a binding with both references or logs the missing ID and
 * throws. videoOverlay is not looked up: it is the root view itself.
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

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ViewVideoFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout videoHolder;

  /**
   * Same object as rootView and getRoot(); bind sets it by casting the root.
   */
  @NonNull
  public final ConstraintLayout videoOverlay;

  private ViewVideoFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout videoHolder, @NonNull ConstraintLayout videoOverlay) {
    this.rootView = rootView;
    this.videoHolder = videoHolder;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater so that bind always receives the layout
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_video_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoFullscreenBinding bind(@NonNull View rootView) {
    // Break out to report the first required view that is missing.
    int id;
    // Only video_holder is looked up. If it is absent, its resource name is logged and
    // NullPointerException is thrown.
    missingId: {
      id = R.id.video_holder;
      FrameLayout videoHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoHolder == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout this cast throws ClassCastException, not the
      // missing-view exception below.
      ConstraintLayout videoOverlay = (ConstraintLayout) rootView;

      return new ViewVideoFullscreenBinding((ConstraintLayout) rootView, videoHolder, videoOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
