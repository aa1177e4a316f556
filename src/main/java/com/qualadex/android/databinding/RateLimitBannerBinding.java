/*
 * Binds the views of the rate_limit_banner layout to typed fields, so callers can reach the
 * banner's title, date, counter, icon, progress bar, button and action container without repeated
 * lookups. Both inflate overloads build the view tree and hand it to bind. bind is where each
 * child is found and checked and where the private constructor is called. Callers may also call
 * bind directly on a tree they inflated themselves. A binding is built only when all eight
 * children are found, so its public fields are never null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class RateLimitBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rateLimitActions;

  @NonNull
  public final Button rateLimitButton;

  @NonNull
  public final TextView rateLimitCounter;

  @NonNull
  public final TextView rateLimitDate;

  @NonNull
  public final ImageView rateLimitIcon;

  @NonNull
  public final ProgressBar rateLimitProgress;

  @NonNull
  public final TextView rateLimitTitle;

  private RateLimitBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rateLimitActions, @NonNull Button rateLimitButton,
      @NonNull TextView rateLimitCounter, @NonNull TextView rateLimitDate,
      @NonNull ImageView rateLimitIcon, @NonNull ProgressBar rateLimitProgress,
      @NonNull TextView rateLimitTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.rateLimitActions = rateLimitActions;
    this.rateLimitButton = rateLimitButton;
    this.rateLimitCounter = rateLimitCounter;
    this.rateLimitDate = rateLimitDate;
    this.rateLimitIcon = rateLimitIcon;
    this.rateLimitProgress = rateLimitProgress;
    this.rateLimitTitle = rateLimitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateLimitBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateLimitBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a given parent only supplies layout params,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.rate_limit_banner, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateLimitBannerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID of
    // the lookup that failed.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so only the first missing view
    // is reported; if guideline and rate_limit_actions are found but rate_limit_button is not, id
    // is R.id.rate_limit_button when the error is built.
    missingId: {
      id = R.id.guideline;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rate_limit_actions;
      ConstraintLayout rateLimitActions = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitActions == null) {
        break missingId;
      }

      id = R.id.rate_limit_button;
      Button rateLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitButton == null) {
        break missingId;
      }

      id = R.id.rate_limit_counter;
      TextView rateLimitCounter = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitCounter == null) {
        break missingId;
      }

      id = R.id.rate_limit_date;
      TextView rateLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitDate == null) {
        break missingId;
      }

      id = R.id.rate_limit_icon;
      ImageView rateLimitIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitIcon == null) {
        break missingId;
      }

      id = R.id.rate_limit_progress;
      ProgressBar rateLimitProgress = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitProgress == null) {
        break missingId;
      }

      id = R.id.rate_limit_title;
      TextView rateLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RateLimitBannerBinding((ConstraintLayout) rootView, guideline, rateLimitActions,
          rateLimitButton, rateLimitCounter, rateLimitDate, rateLimitIcon, rateLimitProgress,
          rateLimitTitle);
    }
    // getResourceName turns the numeric ID into its resource name so the message names the view;
    // the same text goes to ErrorLogger.log and is then thrown in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
