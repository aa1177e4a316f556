/*
 * Binds the quiz review layout: a LinearLayout root with category and title labels, a performance
 * stats view and a RecyclerView. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the four children in declaration order and returns a binding only when all
 * are found. Otherwise it logs and throws a NullPointerException naming the first missing id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;

import unnamed.ErrorLogger;

public final class FragmentReviewQuizBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblQuizCategory;

  @NonNull
  public final TextView lblQuizTitle;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReviewQuizBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblQuizCategory, @NonNull TextView lblQuizTitle,
      @NonNull PerformanceStatsView performanceStats, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.lblQuizCategory = lblQuizCategory;
    this.lblQuizTitle = lblQuizTitle;
    this.performanceStats = performanceStats;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout params here; attachment happens in the next step.
    View root = inflater.inflate(R.layout.fragment_review_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewQuizBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if lbl_quiz_title is
      // missing, performance_stats and recycler_view are never searched.
      id = R.id.lbl_quiz_category;
      TextView lblQuizCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblQuizCategory == null) {
        break missingId;
      }

      id = R.id.lbl_quiz_title;
      TextView lblQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblQuizTitle == null) {
        break missingId;
      }

      id = R.id.performance_stats;
      PerformanceStatsView performanceStats = ViewBindings.findChildViewById(rootView, id);
      if (performanceStats == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the inflated root to be a
      // LinearLayout.
      return new FragmentReviewQuizBinding((LinearLayout) rootView, lblQuizCategory, lblQuizTitle,
          performanceStats, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
