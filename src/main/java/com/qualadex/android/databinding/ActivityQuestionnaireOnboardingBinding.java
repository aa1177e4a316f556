/*
 * Wraps the inflated onboarding questionnaire layout in an object whose final fields give typed
 * access to its views. inflate creates the view tree from
 * R.layout.activity_questionnaire_onboarding and hands the root to bind. bind looks up each
 * required child by id in a fixed order and wraps the two included layouts in their own binding
 * types. It constructs the object only after every lookup has succeeded. A missing view ends
 * binding with a logged message and a NullPointerException, so no instance ever holds a null
 * field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * Holds references only and keeps no state beyond the views found at bind time; the private
 * constructor assigns every field once.
 */
public final class ActivityQuestionnaireOnboardingBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  /**
   * Binding of the included toolbar layout, not the raw view found under R.id.app_bar.
   */
  @NonNull
  public final LayoutToolbarLightBinding appBar;

  @NonNull
  public final Guideline cardGuideline;

  @NonNull
  public final CardView cardNext;

  @NonNull
  public final CardView cardPrevious;

  @NonNull
  public final ContentMainBinding container;

  /**
   * Same object as the root: the layout's outer coordinator is exposed both here and through
   * getRoot.
   */
  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout questionnaireView;

  private ActivityQuestionnaireOnboardingBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull LayoutToolbarLightBinding appBar, @NonNull Guideline cardGuideline,
      @NonNull CardView cardNext, @NonNull CardView cardPrevious,
      @NonNull ContentMainBinding container, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout questionnaireView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cardGuideline = cardGuideline;
    this.cardNext = cardNext;
    this.cardPrevious = cardPrevious;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.progressBar = progressBar;
    this.questionnaireView = questionnaireView;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_questionnaire_onboarding, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this call fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first null decides the reported id: if both card_next
      // and progress_bar were missing, card_next would be named.
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      LayoutToolbarLightBinding binding_appBar = LayoutToolbarLightBinding.bind(appBar);

      id = R.id.card_guideline;
      Guideline cardGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cardGuideline == null) {
        break missingId;
      }

      id = R.id.card_next;
      CardView cardNext = ViewBindings.findChildViewById(rootView, id);
      if (cardNext == null) {
        break missingId;
      }

      id = R.id.card_previous;
      CardView cardPrevious = ViewBindings.findChildViewById(rootView, id);
      if (cardPrevious == null) {
        break missingId;
      }

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      ContentMainBinding binding_container = ContentMainBinding.bind(container);

      // The root itself is cast rather than searched for, which throws ClassCastException if bind
      // is given a view that is not a CustomCoordinatorLayout.
      CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questionnaire_view;
      ConstraintLayout questionnaireView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireView == null) {
        break missingId;
      }

      return new ActivityQuestionnaireOnboardingBinding((CustomCoordinatorLayout) rootView,
          binding_appBar, cardGuideline, cardNext, cardPrevious, binding_container,
          coordinatorLayout, progressBar, questionnaireView);
    }
    // Reached only through a break. The resource name is logged and an exception is thrown, so
    // callers get no binding at all rather than a partial one.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
