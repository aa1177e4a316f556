/*
 * Turns the fragment_progress layout into an object holding typed references to two custom stat
 * views, two dividers, a RecyclerView and the scrolling root. The inflate overloads build the tree
 * and pass its root to bind. bind checks each id in order, reuses the root itself for
 * progressView, and constructs the binding only after the last lookup succeeds; the first null
 * result is reported by resource name and thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;
import com.qualadex.android.ui.ProgressMetricsView;

import unnamed.ErrorLogger;

public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final ProgressMetricsView progressMetrics;

  @NonNull
  public final View progressMetricsLowerDivider;

  @NonNull
  public final View progressMetricsUpperDivider;

  /**
   * Holds the same object as rootView, because bind casts the root rather than looking it up, so
   * getRoot() and this field always refer to one view.
   */
  @NonNull
  public final NestedScrollView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentProgressBinding(@NonNull NestedScrollView rootView,
      @NonNull PerformanceStatsView performanceStats,
      @NonNull ProgressMetricsView progressMetrics,
      @NonNull View progressMetricsLowerDivider,
      @NonNull View progressMetricsUpperDivider,
      @NonNull NestedScrollView progressView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.performanceStats = performanceStats;
    this.progressMetrics = progressMetrics;
    this.progressMetricsLowerDivider = progressMetricsLowerDivider;
    this.progressMetricsUpperDivider = progressMetricsUpperDivider;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Builds layout params from parent without attaching; the manual addView that follows needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is overwritten before each one, so a break reports only
    // the first missing id; for example, with progress_metrics absent, recycler_view is never
    // checked.
    missingId: {
      id = R.id.performance_stats;
      PerformanceStatsView performanceStats = ViewBindings.findChildViewById(rootView, id);
      if (performanceStats == null) {
        break missingId;
      }

      id = R.id.progress_metrics;
      ProgressMetricsView progressMetrics = ViewBindings.findChildViewById(rootView, id);
      if (progressMetrics == null) {
        break missingId;
      }

      id = R.id.progress_metrics_lower_divider;
      View progressMetricsLowerDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressMetricsLowerDivider == null) {
        break missingId;
      }

      id = R.id.progress_metrics_upper_divider;
      View progressMetricsUpperDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressMetricsUpperDivider == null) {
        break missingId;
      }

      // Not a lookup, so it cannot break out of the block; if the root is not a NestedScrollView,
      // this cast throws ClassCastException before recycler_view is searched.
      NestedScrollView progressView = (NestedScrollView) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Receives the root twice, once as rootView and once as progressView, and both are the same
      // cast object.
      return new FragmentProgressBinding((NestedScrollView) rootView, performanceStats,
          progressMetrics, progressMetricsLowerDivider, progressMetricsUpperDivider, progressView,
          recyclerView);
    }
    // Reached only by a break. It logs the resource name of the missing view and throws
    // NullPointerException, so callers must handle the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
