/*
 * Wraps the pulse_view layout, whose root is a PulseLayout and the only view it exposes. bind
 * makes no id lookups; it casts the view it receives, so getRoot and the pulse field return the
 * same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;
import com.qualadex.android.ui.PulseLayout;

import unnamed.ErrorLogger;

public final class PulseViewBinding implements ViewBinding {
  @NonNull
  private final PulseLayout rootView;

  @NonNull
  public final PulseLayout pulse;

  private PulseViewBinding(@NonNull PulseLayout rootView, @NonNull PulseLayout pulse) {
    this.rootView = rootView;
    this.pulse = pulse;
  }

  @Override
  @NonNull
  public PulseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so a parent here gives layout params only; attaching is a separate
    // addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.pulse_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulseViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // Any root that is not a PulseLayout throws ClassCastException here.
    PulseLayout pulse = (PulseLayout) rootView;

    return new PulseViewBinding((PulseLayout) rootView, pulse);
  }
}
