/*
 * Binds the rating layout, exposing the downvote and upvote images and the helpfulness prompt as
 * typed fields. The inflate overloads inflate R.layout.view_rating and delegate to bind, which
 * finds the children one by one and fails on the first that is missing. The root ConstraintLayout
 * is reachable both as getRoot and as the public rating field, which are the same object.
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

public final class ViewRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downvote;

  /**
   * Same object as rootView, cast once in bind and stored under both names.
   */
  @NonNull
  public final ConstraintLayout rating;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final TextView wasThisHelpful;

  private ViewRatingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView downvote,
      @NonNull ConstraintLayout rating, @NonNull ImageView upvote,
      @NonNull TextView wasThisHelpful) {
    this.rootView = rootView;
    this.downvote = downvote;
    this.rating = rating;
    this.upvote = upvote;
    this.wasThisHelpful = wasThisHelpful;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewRatingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one shared exit: each failed lookup breaks out with id still set to
    // that child's ID.
    missingId: {
      id = R.id.downvote;
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing downvote throws NullPointerException before a
      // non-ConstraintLayout root could throw ClassCastException here.
      ConstraintLayout rating = (ConstraintLayout) rootView;

      id = R.id.upvote;
      ImageView upvote = ViewBindings.findChildViewById(rootView, id);
      if (upvote == null) {
        break missingId;
      }

      id = R.id.was_this_helpful;
      TextView wasThisHelpful = ViewBindings.findChildViewById(rootView, id);
      if (wasThisHelpful == null) {
        break missingId;
      }

      // rootView is cast again here; it already passed the cast into rating, so this second cast
      // cannot fail.
      return new ViewRatingBinding((ConstraintLayout) rootView, downvote, rating, upvote,
          wasThisHelpful);
    }
    // Reached only through a break, so the message names the missing child, for example
    // was_this_helpful when the first two are present.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
