/*
 * Binds the fragment_widget_streak_and_goal layout to typed fields so callers can reach its views
 * without their own lookups. Either inflate overload inflates the layout, optionally adds it to a
 * parent, and passes the new root to bind. bind looks up eight child views by resource id in a
 * fixed order. If all eight are found it builds the binding, which holds the ConstraintLayout
 * root, two MaterialCardViews, four TextViews and two ImageViews. Otherwise it logs the first
 * missing id and throws NullPointerException naming it.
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

public final class FragmentWidgetStreakAndGoalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardDailyGoal;

  @NonNull
  public final MaterialCardView cardStreak;

  @NonNull
  public final TextView dailyGoal;

  @NonNull
  public final ImageView dailyGoalMore;

  @NonNull
  public final TextView dailyGoalText;

  @NonNull
  public final TextView streak;

  @NonNull
  public final ImageView streakMore;

  @NonNull
  public final TextView streakText;

  private FragmentWidgetStreakAndGoalBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardDailyGoal, @NonNull MaterialCardView cardStreak,
      @NonNull TextView dailyGoal, @NonNull ImageView dailyGoalMore,
      @NonNull TextView dailyGoalText, @NonNull TextView streak, @NonNull ImageView streakMore,
      @NonNull TextView streakText) {
    this.rootView = rootView;
    this.cardDailyGoal = cardDailyGoal;
    this.cardStreak = cardStreak;
    this.dailyGoal = dailyGoal;
    this.dailyGoalMore = dailyGoalMore;
    this.dailyGoalText = dailyGoalText;
    this.streak = streak;
    this.streakMore = streakMore;
    this.streakText = streakText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stands alone and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return the
    // parent instead of the layout root, and bind needs the root. The parent only supplies layout
    // params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_widget_streak_and_goal, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.card_daily_goal;
      // A null result means no view with this id exists under rootView, and the lookup stops at
      // the first such gap.
      MaterialCardView cardDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (cardDailyGoal == null) {
        break missingId;
      }

      id = R.id.card_streak;
      MaterialCardView cardStreak = ViewBindings.findChildViewById(rootView, id);
      if (cardStreak == null) {
        break missingId;
      }

      // For example, if both cards are found but daily_goal is not, id still holds R.id.daily_goal
      // when the block is left, so the error names daily_goal and the last five ids are never
      // looked up.
      id = R.id.daily_goal;
      TextView dailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoal == null) {
        break missingId;
      }

      id = R.id.daily_goal_more;
      ImageView dailyGoalMore = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalMore == null) {
        break missingId;
      }

      id = R.id.daily_goal_text;
      TextView dailyGoalText = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalText == null) {
        break missingId;
      }

      id = R.id.streak;
      TextView streak = ViewBindings.findChildViewById(rootView, id);
      if (streak == null) {
        break missingId;
      }

      id = R.id.streak_more;
      ImageView streakMore = ViewBindings.findChildViewById(rootView, id);
      if (streakMore == null) {
        break missingId;
      }

      id = R.id.streak_text;
      TextView streakText = ViewBindings.findChildViewById(rootView, id);
      if (streakText == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast requires the layout root to be a
      // ConstraintLayout, and any other root type fails with ClassCastException.
      return new FragmentWidgetStreakAndGoalBinding((ConstraintLayout) rootView, cardDailyGoal,
          cardStreak, dailyGoal, dailyGoalMore, dailyGoalText, streak, streakMore, streakText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // as the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception here rather than null, so a layout that drops one of these views
    // yields a NullPointerException.
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
