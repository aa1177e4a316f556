/*
 * Binds discussion_item, a ConstraintLayout row with fifteen public view fields: seven TextViews,
 * four ImageViews, two plain Views, a MaterialCardView and the root itself. bind takes the root as
 * discussionView, then looks up fourteen children in a fixed sequence. It stops at the first
 * absent child, reports its resource name and throws NullPointerException. The constructor runs
 * only after every lookup succeeds, so a returned binding has no null fields.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DiscussionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by cast rather than by ID.
   */
  @NonNull
  public final ConstraintLayout discussionView;

  @NonNull
  public final ImageView downvote;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView moreOptions;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberReplies;

  @NonNull
  public final TextView reply;

  /**
   * Typed as plain View, so only View methods, such as visibility and background changes, are
   * available without a cast.
   */
  @NonNull
  public final View subLevelDividerLine;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final View userBg;

  @NonNull
  public final ImageView userIcon;

  /**
   * The card comes from the Material Components library. userIcon is looked up separately by its
   * own ID, so it resolves the same way wherever it sits in the tree.
   */
  @NonNull
  public final MaterialCardView userIconCard;

  @NonNull
  public final TextView voteCount;

  private DiscussionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout discussionView, @NonNull ImageView downvote,
      @NonNull TextView follow, @NonNull TextView message, @NonNull ImageView moreOptions,
      @NonNull TextView name, @NonNull TextView numberReplies, @NonNull TextView reply,
      @NonNull View subLevelDividerLine, @NonNull TextView time, @NonNull ImageView upvote,
      @NonNull View userBg, @NonNull ImageView userIcon, @NonNull MaterialCardView userIconCard,
      @NonNull TextView voteCount) {
    this.rootView = rootView;
    this.discussionView = discussionView;
    this.downvote = downvote;
    this.follow = follow;
    this.message = message;
    this.moreOptions = moreOptions;
    this.name = name;
    this.numberReplies = numberReplies;
    this.reply = reply;
    this.subLevelDividerLine = subLevelDividerLine;
    this.time = time;
    this.upvote = upvote;
    this.userBg = userBg;
    this.userIcon = userIcon;
    this.userIconCard = userIconCard;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DiscussionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DiscussionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discussion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DiscussionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing-view report. id is still unassigned here, which
      // compiles because no break can happen before the first assignment.
      ConstraintLayout discussionView = (ConstraintLayout) rootView;

      id = R.id.downvote;
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.more_options;
      ImageView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_replies;
      TextView numberReplies = ViewBindings.findChildViewById(rootView, id);
      if (numberReplies == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.sub_level_divider_line;
      // The divider and userBg lookups accept any View subclass, so these two IDs can fail only on
      // absence, never on type.
      View subLevelDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (subLevelDividerLine == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.upvote;
      ImageView upvote = ViewBindings.findChildViewById(rootView, id);
      if (upvote == null) {
        break missingId;
      }

      id = R.id.user_bg;
      View userBg = ViewBindings.findChildViewById(rootView, id);
      if (userBg == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_card;
      MaterialCardView userIconCard = ViewBindings.findChildViewById(rootView, id);
      if (userIconCard == null) {
        break missingId;
      }

      id = R.id.vote_count;
      // voteCount is the last check. For example, a layout lacking only vote_count passes thirteen
      // lookups and then reports vote_count.
      TextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many parameters share a type,
      // so a swap would still compile and bind the wrong view to a field.
      return new DiscussionItemBinding((ConstraintLayout) rootView, discussionView, downvote,
          follow, message, moreOptions, name, numberReplies, reply, subLevelDividerLine, time,
          upvote, userBg, userIcon, userIconCard, voteCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
