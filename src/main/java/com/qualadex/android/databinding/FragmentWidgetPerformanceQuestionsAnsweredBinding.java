/*
 * Gives typed access to the views of the fragment_widget_performance_questions_answered layout.
 * Both inflate overloads end in bind, which finds the card, the included header and the
 * ProgressMetricsView by ID under the root and keeps them, with the root ConstraintLayout, in an
 * immutable instance. bind also works on a view tree inflated elsewhere. If a view it looks up is
 * absent, bind logs its resource name and throws instead of returning a partial binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMetricsView;

import unnamed.ErrorLogger;

public final class FragmentWidgetPerformanceQuestionsAnsweredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ProgressMetricsView progressMetrics;

  private FragmentWidgetPerformanceQuestionsAnsweredBinding(
      @NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull WidgetHeaderBinding header, @NonNull ProgressMetricsView progressMetrics) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.progressMetrics = progressMetrics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build the root's layout parameters from
    // parent, while the add happens just below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_widget_performance_questions_answered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is fetched as a plain View and checked for null before WidgetHeaderBinding.bind
      // is called on it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.progress_metrics;
      ProgressMetricsView progressMetrics = ViewBindings.findChildViewById(rootView, id);
      if (progressMetrics == null) {
        break missingId;
      }

      return new FragmentWidgetPerformanceQuestionsAnsweredBinding((ConstraintLayout) rootView,
          cardView, binding_header, progressMetrics);
    }
    // id still holds the last ID tried, so the message names the first missing view in lookup
    // order; with only the header gone it ends in something like com.qualadex.android:id/header.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
