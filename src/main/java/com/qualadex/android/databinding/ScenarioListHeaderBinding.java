/*
 * Binds the scenario_list_header layout, a ConstraintLayout root containing a single
 * ProgressMeter, so callers get the meter as a typed field. inflate creates the tree and calls
 * bind, which either returns the binding or throws when the meter is absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMeter;

import unnamed.ErrorLogger;

public final class ScenarioListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressMeter progressMeter;

  private ScenarioListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressMeter progressMeter) {
    this.rootView = rootView;
    this.progressMeter = progressMeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scenario_list_header, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With one required child, the only ID that can reach the error path is R.id.progress_meter.
    missingId: {
      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here.
      return new ScenarioListHeaderBinding((ConstraintLayout) rootView, progressMeter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
