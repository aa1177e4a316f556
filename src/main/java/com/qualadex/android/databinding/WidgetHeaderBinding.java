/*
 * Binds the widget_header layout: a ConstraintLayout root with three required TextViews for
 * description, title and view_all. bind checks them in order and exits on the first miss, logging
 * its resource name and throwing NullPointerException. It is used on its own through inflate, and
 * by WidgetDeckViewBinding on a header view found inside the deck layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class WidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * The root itself, not a child found by ID; the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewAll;

  private WidgetHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ConstraintLayout header, @NonNull TextView title, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.description = description;
    this.header = header;
    this.title = title;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the header root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeaderBinding bind(@NonNull View rootView) {
    // Break out to report the first required view that is missing.
    int id;
    // Views are checked in the order description, title, view_all. Only the first missing one is
    // logged before NullPointerException is thrown.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root is cast after description is found and before title is looked up. Example: a root
      // that is not a ConstraintLayout but has a description child throws ClassCastException here,
      // while one lacking description reports the missing ID instead.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      return new WidgetHeaderBinding((ConstraintLayout) rootView, description, header, title,
          viewAll);
    }
    // For a missing view_all, id still holds R.id.view_all, so the message names view_all even
    // though description and title were found.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
