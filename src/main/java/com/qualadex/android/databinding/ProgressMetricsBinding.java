/*
 * Gives typed access to the progress_metrics layout: previous, next and today controls, a date
 * range label, a week/month/year radio filter, a BarChart, a ViewStub and two nested info panels.
 * inflate builds the tree and passes the root to bind. bind resolves fifteen children by id in
 * order and wraps two of them in ProgressMetricsInfoBinding through that class's own bind. Any
 * absent view, including one inside a nested panel, stops binding with a logged message and a
 * NullPointerException, so a returned object has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ProgressMetricsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView btnToday;

  @NonNull
  public final TextView dateRange;

  /**
   * Holds the ViewStub itself; once a stub is inflated it removes itself from the hierarchy, so
   * this reference then no longer sits in the shown layout.
   */
  @NonNull
  public final ViewStub daysGoalMetHolder;

  @NonNull
  public final RadioGroup filterGroup;

  /**
   * A ConstraintLayout Group draws nothing itself and sets visibility on the views it references,
   * so changing it can show or hide several widgets at once.
   */
  @NonNull
  public final Group menuGroup;

  @NonNull
  public final RadioButton month;

  /**
   * A nested binding whose panel view must carry every id that ProgressMetricsInfoBinding.bind
   * requires; rangeTotalHolder uses the same type for a second panel.
   */
  @NonNull
  public final ProgressMetricsInfoBinding mostAnsweredHolder;

  @NonNull
  public final TextView questionsAnsweredLabel;

  @NonNull
  public final ProgressMetricsInfoBinding rangeTotalHolder;

  /**
   * Kept as a plain View, so any widget type with this id is accepted.
   */
  @NonNull
  public final View space;

  @NonNull
  public final BarChart statsChart;

  @NonNull
  public final RadioButton week;

  @NonNull
  public final RadioButton year;

  private ProgressMetricsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull TextView btnToday, @NonNull TextView dateRange,
      @NonNull ViewStub daysGoalMetHolder, @NonNull RadioGroup filterGroup,
      @NonNull Group menuGroup, @NonNull RadioButton month,
      @NonNull ProgressMetricsInfoBinding mostAnsweredHolder,
      @NonNull TextView questionsAnsweredLabel,
      @NonNull ProgressMetricsInfoBinding rangeTotalHolder, @NonNull View space,
      @NonNull BarChart statsChart, @NonNull RadioButton week, @NonNull RadioButton year) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnToday = btnToday;
    this.dateRange = dateRange;
    this.daysGoalMetHolder = daysGoalMetHolder;
    this.filterGroup = filterGroup;
    this.menuGroup = menuGroup;
    this.month = month;
    this.mostAnsweredHolder = mostAnsweredHolder;
    this.questionsAnsweredLabel = questionsAnsweredLabel;
    this.rangeTotalHolder = rangeTotalHolder;
    this.space = space;
    this.statsChart = statsChart;
    this.week = week;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets this layout's root; attaching, if requested, happens by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMetricsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups go from btn_next to year in this order; the first null ends the block, so views
      // after it are never searched.
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_today;
      TextView btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.days_goal_met_holder;
      // The stub is found as it stands when bind runs; inflate calls bind at once, before anything
      // can have inflated it.
      ViewStub daysGoalMetHolder = ViewBindings.findChildViewById(rootView, id);
      if (daysGoalMetHolder == null) {
        break missingId;
      }

      id = R.id.filter_group;
      RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.menu_group;
      Group menuGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuGroup == null) {
        break missingId;
      }

      id = R.id.month;
      RadioButton month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.most_answered_holder;
      View mostAnsweredHolderView = ViewBindings.findChildViewById(rootView, id);
      if (mostAnsweredHolderView == null) {
        break missingId;
      }
      // Binding the panel can throw on its own. In that case the reported id is a missing child of
      // the panel, not an id of this layout.
      ProgressMetricsInfoBinding mostAnsweredHolder = ProgressMetricsInfoBinding.bind(mostAnsweredHolderView);

      id = R.id.questions_answered_label;
      TextView questionsAnsweredLabel = ViewBindings.findChildViewById(rootView, id);
      if (questionsAnsweredLabel == null) {
        break missingId;
      }

      id = R.id.range_total_holder;
      View rangeTotalHolderView = ViewBindings.findChildViewById(rootView, id);
      if (rangeTotalHolderView == null) {
        break missingId;
      }
      // The same binding type as mostAnsweredHolder, but a separate instance over a separate
      // subview, so the two panels' labels and totals are set independently.
      ProgressMetricsInfoBinding rangeTotalHolder = ProgressMetricsInfoBinding.bind(rangeTotalHolderView);

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stats_chart;
      BarChart statsChart = ViewBindings.findChildViewById(rootView, id);
      if (statsChart == null) {
        break missingId;
      }

      id = R.id.week;
      RadioButton week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      id = R.id.year;
      RadioButton year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ProgressMetricsBinding((ConstraintLayout) rootView, btnNext, btnPrevious, btnToday,
          dateRange, daysGoalMetHolder, filterGroup, menuGroup, month, mostAnsweredHolder,
          questionsAnsweredLabel, rangeTotalHolder, space, statsChart, week, year);
    }
    // id is whichever lookup broke the block. The nested panel binds throw on their own, so they
    // never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
