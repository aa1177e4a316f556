/*
 * Binds the player layout under a FrameLayout root. inflate expands R.layout.fragment_player, and
 * bind resolves the content, vote, bookmark, title, overlay and media3 PlayerView children by id
 * before building the holder. The root also fills the player field, so both references point to
 * one view. The first absent id is logged through ErrorLogger by resource name and then thrown as
 * a NullPointerException, so no partly filled holder is returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentInfo;

  @NonNull
  public final ImageView downvote;

  @NonNull
  public final ImageView imageBookmark;

  /**
   * Same object as rootView, because bind assigns the cast root here rather than searching for an
   * id.
   */
  @NonNull
  public final FrameLayout player;

  @NonNull
  public final ConstraintLayout playerInfo;

  @NonNull
  public final ConstraintLayout playerOverlay;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final TextView wasThisHelpful;

  /**
   * Private, and reached only from bind. Several neighbouring parameters share a type (ImageView,
   * ConstraintLayout, TextView), so reordering arguments would compile but mix up fields.
   */
  private FragmentPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentInfo, @NonNull ImageView downvote,
      @NonNull ImageView imageBookmark, @NonNull FrameLayout player,
      @NonNull ConstraintLayout playerInfo, @NonNull ConstraintLayout playerOverlay,
      @NonNull TextView playerTitle, @NonNull PlayerView playerView, @NonNull ImageView upvote,
      @NonNull TextView wasThisHelpful) {
    this.rootView = rootView;
    this.contentInfo = contentInfo;
    this.downvote = downvote;
    this.imageBookmark = imageBookmark;
    this.player = player;
    this.playerInfo = playerInfo;
    this.playerOverlay = playerOverlay;
    this.playerTitle = playerTitle;
    this.playerView = playerView;
    this.upvote = upvote;
    this.wasThisHelpful = wasThisHelpful;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent but attachToRoot false, so the parent provides layout params. The root is
   * added explicitly only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order of lookups decides the message. With both downvote and upvote absent, id holds
    // R.id.downvote when the block is left.
    missingId: {
      id = R.id.content_info;
      LinearLayout contentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentInfo == null) {
        break missingId;
      }

      id = R.id.downvote;
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      // The cast runs after the first three lookups. A missing content_info is therefore reported
      // as a missing id, while a non-FrameLayout root with those three present throws
      // ClassCastException even if later ids are absent.
      FrameLayout player = (FrameLayout) rootView;

      id = R.id.player_info;
      ConstraintLayout playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.player_overlay;
      ConstraintLayout playerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlay == null) {
        break missingId;
      }

      id = R.id.player_title;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.player_view;
      // A view with this id that is not a media3 PlayerView fails with ClassCastException at this
      // assignment instead of reaching the missing-id message.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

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

      return new FragmentPlayerBinding((FrameLayout) rootView, contentInfo, downvote, imageBookmark,
          player, playerInfo, playerOverlay, playerTitle, playerView, upvote, wasThisHelpful);
    }
    // id still names the first absent view here. Its resource name is logged before the throw, so
    // it is kept even if a caller catches the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
