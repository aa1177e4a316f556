/*
 * Binds the lesson review layout: a ConstraintLayout root with a continue-button holder, a
 * performance stats view and a RecyclerView. The holder is found as a plain View and wrapped in a
 * ContinueButtonBinding, so callers reach the button through that nested binding. bind checks the
 * three ids in order and, on the first miss, logs and throws a NullPointerException naming it.
 * Both inflate overloads finish through bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;

import unnamed.ErrorLogger;

public final class FragmentReviewLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContinueButtonBinding continueButtonHolder;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReviewLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContinueButtonBinding continueButtonHolder,
      @NonNull PerformanceStatsView performanceStats, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.continueButtonHolder = continueButtonHolder;
    this.performanceStats = performanceStats;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false either way. The manual addView below is
    // the only attachment, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_review_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewLessonBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.continue_button_holder;
      View continueButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonHolder == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. If a later view is missing, it
      // is dropped and an exception is thrown.
      ContinueButtonBinding binding_continueButtonHolder = ContinueButtonBinding.bind(continueButtonHolder);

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

      // The cast assumes the layout root is a ConstraintLayout. A different root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new FragmentReviewLessonBinding((ConstraintLayout) rootView,
          binding_continueButtonHolder, performanceStats, recyclerView);
    }
    // id still holds whichever of continue_button_holder, performance_stats or recycler_view
    // failed first. Ids after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
