/*
 * Gives typed access to the progress_metrics_info layout, a panel with a label, a total, a
 * separator and an additional-info text inside its own ConstraintLayout. bind resolves five
 * children by id and either returns a full binding or logs and throws on the first absent one.
 * ProgressMetricsBinding also calls bind on two nested panels, handing it an already inflated
 * subview rather than a fresh layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ProgressMetricsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  /**
   * Found by its own id, so it is a different view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout additionalInfoHolder;

  @NonNull
  public final TextView label;

  /**
   * Kept as a plain View, so any widget type with this id passes.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView total;

  private ProgressMetricsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfo, @NonNull ConstraintLayout additionalInfoHolder,
      @NonNull TextView label, @NonNull View separator, @NonNull TextView total) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.additionalInfoHolder = additionalInfoHolder;
    this.label = label;
    this.separator = separator;
    this.total = total;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMetricsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMetricsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked, so bind always receives this
    // layout's root; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_metrics_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMetricsInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order only affects reporting; for example, if both additional_info and label are
      // absent, the message names additional_info.
      id = R.id.additional_info;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.additional_info_holder;
      ConstraintLayout additionalInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoHolder == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast means any panel passed in from ProgressMetricsBinding must also have a
      // ConstraintLayout root, or binding throws ClassCastException.
      return new ProgressMetricsInfoBinding((ConstraintLayout) rootView, additionalInfo,
          additionalInfoHolder, label, separator, total);
    }
    // id still holds the failed lookup, and its resource name goes into both the log text and the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
