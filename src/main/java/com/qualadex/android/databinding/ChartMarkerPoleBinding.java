/*
 * Wraps a chart_marker_pole layout whose root View is itself the marker pole, so bind does no
 * lookup and both fields name one view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ChartMarkerPoleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View markerPole;

  private ChartMarkerPoleBinding(@NonNull View rootView, @NonNull View markerPole) {
    this.rootView = rootView;
    this.markerPole = markerPole;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartMarkerPoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkerPoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_marker_pole, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound without a cast, so any View type in the layout is accepted.
    return bind(root);
  }

  @NonNull
  public static ChartMarkerPoleBinding bind(@NonNull View rootView) {
    // A null rootView is logged with the text rootView and yields null instead of a binding, so a
    // caller that may pass null must check the result.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // markerPole and getRoot() are the same object; no cast is needed because the field type is
    // plain View.
    View markerPole = rootView;

    return new ChartMarkerPoleBinding(rootView, markerPole);
  }
}
