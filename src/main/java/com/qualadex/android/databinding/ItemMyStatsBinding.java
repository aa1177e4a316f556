/*
 * Inflates or wraps the item_my_stats card layout, whose root is a MaterialCardView, and holds
 * typed references to its nine children: mostly TextViews, plus one LinearLayout and one plain
 * View. Both inflate overloads finish in bind. bind resolves the children one at a time and hands
 * them to the private constructor only when none is missing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemMyStatsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final TextView inviteCodeLabel;

  @NonNull
  public final TextView inviteCodeText;

  @NonNull
  public final TextView myName;

  /**
   * Typed only as View, so any view class with this id satisfies the lookup; no type check applies
   * beyond View.
   */
  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView practiceQuestionsToday;

  @NonNull
  public final TextView practiceQuestionsTotal;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final TextView vipBadge;

  private ItemMyStatsBinding(@NonNull MaterialCardView rootView, @NonNull TextView badgesCount,
      @NonNull TextView inviteCodeLabel, @NonNull TextView inviteCodeText, @NonNull TextView myName,
      @NonNull View onlineIndicator, @NonNull TextView practiceQuestionsToday,
      @NonNull TextView practiceQuestionsTotal, @NonNull LinearLayout statsRow,
      @NonNull TextView vipBadge) {
    this.rootView = rootView;
    this.badgesCount = badgesCount;
    this.inviteCodeLabel = inviteCodeLabel;
    this.inviteCodeText = inviteCodeText;
    this.myName = myName;
    this.onlineIndicator = onlineIndicator;
    this.practiceQuestionsToday = practiceQuestionsToday;
    this.practiceQuestionsTotal = practiceQuestionsTotal;
    this.statsRow = statsRow;
    this.vipBadge = vipBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated card has no layout params from a container until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater. The parent
    // still supplies layout params, and a true flag with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_my_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badges_count;
      // findChildViewById returns a generic type, so the assignment casts the result. A view with
      // this id that is not a TextView throws ClassCastException here rather than taking the
      // missing-id path.
      TextView badgesCount = ViewBindings.findChildViewById(rootView, id);
      if (badgesCount == null) {
        break missingId;
      }

      id = R.id.invite_code_label;
      TextView inviteCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeLabel == null) {
        break missingId;
      }

      id = R.id.invite_code_text;
      TextView inviteCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeText == null) {
        break missingId;
      }

      id = R.id.my_name;
      TextView myName = ViewBindings.findChildViewById(rootView, id);
      if (myName == null) {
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

      // The root cast happens only after all nine lookups pass, so a layout whose root is not a
      // MaterialCardView fails here with ClassCastException.
      return new ItemMyStatsBinding((MaterialCardView) rootView, badgesCount, inviteCodeLabel,
          inviteCodeText, myName, onlineIndicator, practiceQuestionsToday, practiceQuestionsTotal,
          statsRow, vipBadge);
    }
    // id still holds the last id tried, which is the first missing one in lookup order.
    // getResourceName turns it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // A layout missing any of the nine children yields a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
