/*
 * Binds the scenario review layout: a LinearLayout root with a guideline, a RecyclerView, a
 * ScenarioBoxView and four TextViews for score and time. bind looks up all seven children in order
 * and builds the binding only when each is present. The inflate overloads inflate the layout and
 * hand its root to bind. A missing child stops the lookups, is logged by resource name and raises
 * a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ScenarioBoxView;

import unnamed.ErrorLogger;

public final class FragmentReviewScenarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper view. It is still a required child here, so bind fails
   * if the layout lacks it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScenarioBoxView scenarioBox;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreValue;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  private FragmentReviewScenarioBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideline, @NonNull RecyclerView recyclerView,
      @NonNull ScenarioBoxView scenarioBox, @NonNull TextView score, @NonNull TextView scoreValue,
      @NonNull TextView time, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.scenarioBox = scenarioBox;
    this.score = score;
    this.scoreValue = scoreValue;
    this.time = time;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewScenarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the flag alone controls attachment. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_review_scenario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewScenarioBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      // Each lookup's type comes from the local variable it is assigned to. A child of another
      // class under this id fails with ClassCastException at the assignment rather than being
      // reported as missing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scenario_box;
      ScenarioBoxView scenarioBox = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBox == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_value;
      TextView scoreValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreValue == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // time_value is the last id checked, so it is reported only when all six earlier children
      // were found.
      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      return new FragmentReviewScenarioBinding((LinearLayout) rootView, guideline, recyclerView,
          scenarioBox, score, scoreValue, time, timeValue);
    }
    // Resolves the failed id to its resource name, which is used for both the log entry and the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
