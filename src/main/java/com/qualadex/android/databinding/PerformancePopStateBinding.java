/*
 * Binds the performance_pop_state layout into a container supplied by the caller rather than into
 * a root of its own. inflate adds the layout's views straight into parent and then binds parent
 * itself. As a result, getRoot returns the caller's container and the five fields refer to views
 * found under it. bind can also be used on a container that already holds these views, and it
 * fails on the first missing id with a logged NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PerformancePopStateBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because the root is whatever container the caller
   * passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final LinearLayout levelsContainer;

  @NonNull
  public final MaterialTextView nextUpdate;

  @NonNull
  public final MaterialTextView nextUpdateDetails;

  @NonNull
  public final MaterialTextView title;

  private PerformancePopStateBinding(@NonNull View rootView, @NonNull Group headerGroup,
      @NonNull LinearLayout levelsContainer, @NonNull MaterialTextView nextUpdate,
      @NonNull MaterialTextView nextUpdateDetails, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.headerGroup = headerGroup;
    this.levelsContainer = levelsContainer;
    this.nextUpdate = nextUpdate;
    this.nextUpdateDetails = nextUpdateDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformancePopStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // There is no standalone root to fall back on, so a null parent is logged and an exception is
    // thrown.
    if (parent == null) {
      ErrorLogger.log("parent");
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why bind receives parent and not the returned view.
    inflater.inflate(R.layout.performance_pop_state, parent);
    return bind(parent);
  }

  @NonNull
  public static PerformancePopStateBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header_group;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.levels_container;
      LinearLayout levelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelsContainer == null) {
        break missingId;
      }

      id = R.id.next_update;
      MaterialTextView nextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (nextUpdate == null) {
        break missingId;
      }

      id = R.id.next_update_details;
      MaterialTextView nextUpdateDetails = ViewBindings.findChildViewById(rootView, id);
      if (nextUpdateDetails == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is made on rootView, so any container type is accepted as the root.
      return new PerformancePopStateBinding(rootView, headerGroup, levelsContainer, nextUpdate,
          nextUpdateDetails, title);
    }
    // Lookups run header_group, levels_container, next_update, next_update_details, then title. If
    // next_update and title are both missing, next_update is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
