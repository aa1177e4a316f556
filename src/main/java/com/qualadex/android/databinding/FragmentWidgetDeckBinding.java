/*
 * Binds the fragment_widget_deck layout to typed fields for its decks container and its title.
 * inflate produces the root view and delegates to bind. bind looks up both children in order and
 * either builds the instance or logs and throws, naming the first ID it could not find. The only
 * state is the final fields, set once in the private constructor.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetDeckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout decksContainer;

  @NonNull
  public final TextView title;

  private FragmentWidgetDeckBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout decksContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.decksContainer = decksContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetDeckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetDeckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attachment happens only through addView when
    // attachToParent is true, and bind then runs on the attached root.
    View root = inflater.inflate(R.layout.fragment_widget_deck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetDeckBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run decks_container, then title; if both are missing, id still holds decks_container
    // at the break, so only that one is reported.
    missingId: {
      id = R.id.decks_container;
      LinearLayout decksContainer = ViewBindings.findChildViewById(rootView, id);
      if (decksContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, which does not
      // go through the missing-ID path below.
      return new FragmentWidgetDeckBinding((ConstraintLayout) rootView, decksContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // NullPointerException is thrown after logging, so callers must handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
