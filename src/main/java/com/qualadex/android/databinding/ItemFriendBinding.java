/*
 * Binds the item_friend layout, whose root is a MaterialCardView holding a name, a badge count,
 * two practice-question counts, an online indicator, a stats row, a VIP badge and a remove button.
 * The inflate methods build the tree and pass the root to bind, which resolves the eight children
 * by id in a fixed order and only then calls the private constructor. Every field is final and
 * non-null after construction, so one binding always refers to one card's views.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemFriendBinding implements ViewBinding {
  /**
   * The card itself; bind casts the given root to MaterialCardView, so this layout's top view must
   * be of that class.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final TextView friendName;

  /**
   * Plain View, so any view class is accepted under R.id.online_indicator.
   */
  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView practiceQuestionsToday;

  @NonNull
  public final TextView practiceQuestionsTotal;

  @NonNull
  public final ImageButton removeFriendButton;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final TextView vipBadge;

  /**
   * Private, so bind is the only source of instances; it copies the nine references without
   * checks.
   */
  private ItemFriendBinding(@NonNull MaterialCardView rootView, @NonNull TextView badgesCount,
      @NonNull TextView friendName, @NonNull View onlineIndicator,
      @NonNull TextView practiceQuestionsToday, @NonNull TextView practiceQuestionsTotal,
      @NonNull ImageButton removeFriendButton, @NonNull LinearLayout statsRow,
      @NonNull TextView vipBadge) {
    this.rootView = rootView;
    this.badgesCount = badgesCount;
    this.friendName = friendName;
    this.onlineIndicator = onlineIndicator;
    this.practiceQuestionsToday = practiceQuestionsToday;
    this.practiceQuestionsTotal = practiceQuestionsTotal;
    this.removeFriendButton = removeFriendButton;
    this.statsRow = statsRow;
    this.vipBadge = vipBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached card with no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; addView attaches the card afterwards and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // badges_count is tried first and vip_badge last, so with several ids missing the earliest
      // in this list is reported.
      id = R.id.badges_count;
      TextView badgesCount = ViewBindings.findChildViewById(rootView, id);
      if (badgesCount == null) {
        break missingId;
      }

      id = R.id.friend_name;
      TextView friendName = ViewBindings.findChildViewById(rootView, id);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.practice_questions_today;
      TextView practiceQuestionsToday = ViewBindings.findChildViewById(rootView, id);
      if (practiceQuestionsToday == null) {
        break missingId;
      }

      id = R.id.practice_questions_total;
      TextView practiceQuestionsTotal = ViewBindings.findChildViewById(rootView, id);
      if (practiceQuestionsTotal == null) {
        break missingId;
      }

      id = R.id.remove_friend_button;
      ImageButton removeFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFriendButton == null) {
        break missingId;
      }

      id = R.id.stats_row;
      LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
      if (statsRow == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      TextView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the MaterialCardView cast is the last step
      // that can throw.
      return new ItemFriendBinding((MaterialCardView) rootView, badgesCount, friendName,
          onlineIndicator, practiceQuestionsToday, practiceQuestionsTotal, removeFriendButton,
          statsRow, vipBadge);
    }
    // Reached only after a failed lookup. It logs the missing id's resource name and throws
    // NullPointerException, so callers must handle the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking only remove_friend_button breaks out with id set to
    // R.id.remove_friend_button, so the message ends with that id's name in
    // package:id/remove_friend_button form.
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
