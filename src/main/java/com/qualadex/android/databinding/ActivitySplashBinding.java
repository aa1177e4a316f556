/*
 * Gives typed access to the views of R.layout.activity_splash, whose root is a plain
 * CoordinatorLayout. inflate builds the tree, and bind then fetches each required child view by id
 * one after another, stopping at the first one not found. Only when all are present does it call
 * the private constructor, which stores each reference in a final field. A missing id is reported
 * through its resource name to ErrorLogger and in a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

/**
 * Has no includes, so every field is a raw view rather than a nested binding.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * The root view itself, exposed under a second name; bind casts the root instead of looking it
   * up.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout loadingBg;

  @NonNull
  public final TextView madeByHlt;

  @NonNull
  public final ImageView name;

  /**
   * A ConstraintLayout Group, found by id like any other view and required just as the visible
   * views are.
   */
  @NonNull
  public final Group player;

  @NonNull
  public final TextView playerSkip;

  /**
   * Media3 PlayerView; this class only stores the reference and does not attach a player.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final FrameLayout review;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wordmark;

  /**
   * Argument order must match the call at the end of bind, since many parameters share a type and
   * a swap would compile without error.
   */
  private ActivitySplashBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView author,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView date,
      @NonNull ImageView icon, @NonNull ConstraintLayout loadingBg, @NonNull TextView madeByHlt,
      @NonNull ImageView name, @NonNull Group player, @NonNull TextView playerSkip,
      @NonNull PlayerView playerView, @NonNull ImageView promoImage, @NonNull RatingBar rating,
      @NonNull FrameLayout review, @NonNull TextView text, @NonNull TextView title,
      @NonNull ImageView wordmark) {
    this.rootView = rootView;
    this.author = author;
    this.coordinatorLayout = coordinatorLayout;
    this.date = date;
    this.icon = icon;
    this.loadingBg = loadingBg;
    this.madeByHlt = madeByHlt;
    this.name = name;
    this.player = player;
    this.playerSkip = playerSkip;
    this.playerView = playerView;
    this.promoImage = promoImage;
    this.rating = rating;
    this.review = review;
    this.text = text;
    this.title = title;
    this.wordmark = wordmark;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so parent only serves to build layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // Cast before the date lookup; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after only author has been checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading_bg;
      ConstraintLayout loadingBg = ViewBindings.findChildViewById(rootView, id);
      if (loadingBg == null) {
        break missingId;
      }

      id = R.id.made_by_hlt;
      TextView madeByHlt = ViewBindings.findChildViewById(rootView, id);
      if (madeByHlt == null) {
        break missingId;
      }

      id = R.id.name;
      ImageView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.player;
      // Typed through the generic return of findChildViewById, so a view with this id but of
      // another class would fail with ClassCastException at this assignment.
      Group player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_skip;
      TextView playerSkip = ViewBindings.findChildViewById(rootView, id);
      if (playerSkip == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.promo_image;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.review;
      FrameLayout review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wordmark;
      ImageView wordmark = ViewBindings.findChildViewById(rootView, id);
      if (wordmark == null) {
        break missingId;
      }

      // All lookups have succeeded, so every constructor argument is non-null.
      return new ActivitySplashBinding((CoordinatorLayout) rootView, author, coordinatorLayout,
          date, icon, loadingBg, madeByHlt, name, player, playerSkip, playerView, promoImage,
          rating, review, text, title, wordmark);
    }
    // Only a break leads here. The name of the missing view is logged and an exception is thrown
    // in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name comes from the root's Resources, giving the package-qualified form of the
    // id that was being checked when the break happened.
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
