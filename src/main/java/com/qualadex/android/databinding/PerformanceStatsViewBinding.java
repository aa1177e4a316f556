/*
 * Binds the performance_stats_view layout, collecting eighteen child views under a
 * ConstraintLayout root: text views for values and labels, two Flow helpers, one Group, a
 * Guideline and a ProgressRing. inflate builds the tree and passes its root to bind. bind resolves
 * each id in a fixed order and hands all of them to the private constructor, so a binding exists
 * only when every view was found. Callers keep the instance and update the public fields; nothing
 * here sets text, visibility or progress.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

import unnamed.ErrorLogger;

public final class PerformanceStatsViewBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. The cast in bind fixes its type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answeredCorrectly;

  /**
   * Flow, Group and Guideline are ConstraintLayout helpers rather than visible content. They are
   * still required like any other view, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Flow answeredCorrectlyHolder;

  @NonNull
  public final TextView answeredTotal;

  @NonNull
  public final TextView lblAvgTime;

  @NonNull
  public final TextView lblCorrect;

  @NonNull
  public final TextView lblCorrectAnswers;

  @NonNull
  public final TextView lblLongestStreak;

  @NonNull
  public final TextView lblUniqueQuestionsAnswered;

  @NonNull
  public final TextView longestStreak;

  @NonNull
  public final Group longestStreakGroup;

  @NonNull
  public final Guideline myPerformanceGuideline;

  @NonNull
  public final TextView overallPerformance;

  @NonNull
  public final TextView percentCorrect;

  /**
   * ProgressRing is the app's own view type. findChildViewById returns it through a generic type,
   * so a view with this id of another class would fail with ClassCastException at the assignment
   * in bind.
   */
  @NonNull
  public final ProgressRing progressRing;

  @NonNull
  public final TextView questionsTotal;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView uniqueQuestionsAnswered;

  @NonNull
  public final Flow uniqueQuestionsHolder;

  /**
   * Private, so instances come only from bind. The argument order matches the lookup order in bind
   * and must stay aligned when a view is added or removed, because most parameters share the
   * TextView type and a swap would still compile.
   */
  private PerformanceStatsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answeredCorrectly, @NonNull Flow answeredCorrectlyHolder,
      @NonNull TextView answeredTotal, @NonNull TextView lblAvgTime, @NonNull TextView lblCorrect,
      @NonNull TextView lblCorrectAnswers, @NonNull TextView lblLongestStreak,
      @NonNull TextView lblUniqueQuestionsAnswered, @NonNull TextView longestStreak,
      @NonNull Group longestStreakGroup, @NonNull Guideline myPerformanceGuideline,
      @NonNull TextView overallPerformance, @NonNull TextView percentCorrect,
      @NonNull ProgressRing progressRing, @NonNull TextView questionsTotal, @NonNull TextView time,
      @NonNull TextView uniqueQuestionsAnswered, @NonNull Flow uniqueQuestionsHolder) {
    this.rootView = rootView;
    this.answeredCorrectly = answeredCorrectly;
    this.answeredCorrectlyHolder = answeredCorrectlyHolder;
    this.answeredTotal = answeredTotal;
    this.lblAvgTime = lblAvgTime;
    this.lblCorrect = lblCorrect;
    this.lblCorrectAnswers = lblCorrectAnswers;
    this.lblLongestStreak = lblLongestStreak;
    this.lblUniqueQuestionsAnswered = lblUniqueQuestionsAnswered;
    this.longestStreak = longestStreak;
    this.longestStreakGroup = longestStreakGroup;
    this.myPerformanceGuideline = myPerformanceGuideline;
    this.overallPerformance = overallPerformance;
    this.percentCorrect = percentCorrect;
    this.progressRing = progressRing;
    this.questionsTotal = questionsTotal;
    this.time = time;
    this.uniqueQuestionsAnswered = uniqueQuestionsAnswered;
    this.uniqueQuestionsHolder = uniqueQuestionsHolder;
  }

  /**
   * Returns the same ConstraintLayout object that bind cast, so callers attach or measure the
   * stats view through it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is returned detached and
   * without parent layout params.
   */
  @NonNull
  public static PerformanceStatsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceStatsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching happens afterward with addView, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.performance_stats_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceStatsViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for reporting. With lbl_correct (fifth) and time (sixteenth) both
      // missing, the block breaks at lbl_correct and time is never looked up.
      id = R.id.answered_correctly;
      TextView answeredCorrectly = ViewBindings.findChildViewById(rootView, id);
      if (answeredCorrectly == null) {
        break missingId;
      }

      id = R.id.answered_correctly_holder;
      Flow answeredCorrectlyHolder = ViewBindings.findChildViewById(rootView, id);
      if (answeredCorrectlyHolder == null) {
        break missingId;
      }

      id = R.id.answered_total;
      TextView answeredTotal = ViewBindings.findChildViewById(rootView, id);
      if (answeredTotal == null) {
        break missingId;
      }

      id = R.id.lbl_avg_time;
      TextView lblAvgTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAvgTime == null) {
        break missingId;
      }

      id = R.id.lbl_correct;
      TextView lblCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lblCorrect == null) {
        break missingId;
      }

      id = R.id.lbl_correct_answers;
      TextView lblCorrectAnswers = ViewBindings.findChildViewById(rootView, id);
      if (lblCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.lbl_longest_streak;
      TextView lblLongestStreak = ViewBindings.findChildViewById(rootView, id);
      if (lblLongestStreak == null) {
        break missingId;
      }

      id = R.id.lbl_unique_questions_answered;
      TextView lblUniqueQuestionsAnswered = ViewBindings.findChildViewById(rootView, id);
      if (lblUniqueQuestionsAnswered == null) {
        break missingId;
      }

      id = R.id.longest_streak;
      TextView longestStreak = ViewBindings.findChildViewById(rootView, id);
      if (longestStreak == null) {
        break missingId;
      }

      id = R.id.longest_streak_group;
      Group longestStreakGroup = ViewBindings.findChildViewById(rootView, id);
      if (longestStreakGroup == null) {
        break missingId;
      }

      id = R.id.my_performance_guideline;
      Guideline myPerformanceGuideline = ViewBindings.findChildViewById(rootView, id);
      if (myPerformanceGuideline == null) {
        break missingId;
      }

      id = R.id.overall_performance;
      TextView overallPerformance = ViewBindings.findChildViewById(rootView, id);
      if (overallPerformance == null) {
        break missingId;
      }

      id = R.id.percent_correct;
      TextView percentCorrect = ViewBindings.findChildViewById(rootView, id);
      if (percentCorrect == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      // progress_ring is the fourteenth lookup, so thirteen views must already exist for its
      // absence to be the one reported.
      ProgressRing progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.questions_total;
      TextView questionsTotal = ViewBindings.findChildViewById(rootView, id);
      if (questionsTotal == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unique_questions_answered;
      TextView uniqueQuestionsAnswered = ViewBindings.findChildViewById(rootView, id);
      if (uniqueQuestionsAnswered == null) {
        break missingId;
      }

      id = R.id.unique_questions_holder;
      Flow uniqueQuestionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (uniqueQuestionsHolder == null) {
        break missingId;
      }

      // All eighteen views are non-null here. The ConstraintLayout cast comes last, so a root of
      // another type fails only after every lookup has passed.
      return new PerformanceStatsViewBinding((ConstraintLayout) rootView, answeredCorrectly,
          answeredCorrectlyHolder, answeredTotal, lblAvgTime, lblCorrect, lblCorrectAnswers,
          lblLongestStreak, lblUniqueQuestionsAnswered, longestStreak, longestStreakGroup,
          myPerformanceGuideline, overallPerformance, percentCorrect, progressRing, questionsTotal,
          time, uniqueQuestionsAnswered, uniqueQuestionsHolder);
    }
    // getResourceName turns the numeric id into its package:type/entry name, and the same text is
    // logged and carried by the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
