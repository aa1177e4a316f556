/*
 * Binds the fragment_custom_quiz_builder_step layout, combining plain views, two nested bindings
 * for included layouts and two ViewStub placeholders. bind looks up each id in order. For the two
 * included layouts it first checks that the host view exists and then hands it to that layout's
 * own bind, so the instance carries ContinueButtonBinding and CustomQuizBuilderHeaderBinding
 * objects rather than raw views. A missing id at this level is logged and raised as
 * NullPointerException naming the first absent view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentCustomQuizBuilderStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the stub itself, not what it inflates. Once a ViewStub is inflated it removes itself
   * from the hierarchy, so the inflated content has to be reached through the View that its
   * inflate call returns.
   */
  @NonNull
  public final ViewStub additionalOptions;

  /**
   * Binding for the included layout whose root view carries the id continue_button_holder.
   */
  @NonNull
  public final ContinueButtonBinding continueButtonHolder;

  @NonNull
  public final CustomQuizBuilderHeaderBinding header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ViewStub testNameHolder;

  private FragmentCustomQuizBuilderStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub additionalOptions, @NonNull ContinueButtonBinding continueButtonHolder,
      @NonNull CustomQuizBuilderHeaderBinding header, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ViewStub testNameHolder) {
    this.rootView = rootView;
    this.additionalOptions = additionalOptions;
    this.continueButtonHolder = continueButtonHolder;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.testNameHolder = testNameHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_quiz_builder_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.additional_options;
      ViewStub additionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (additionalOptions == null) {
        break missingId;
      }

      id = R.id.continue_button_holder;
      View continueButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonHolder == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null. Failures inside
      // the included layout come from this call, not from the missingId block here.
      ContinueButtonBinding binding_continueButtonHolder = ContinueButtonBinding.bind(continueButtonHolder);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Same pattern as the continue button: the header view is checked here, then its children
      // are resolved by the nested binding's own bind.
      CustomQuizBuilderHeaderBinding binding_header = CustomQuizBuilderHeaderBinding.bind(header);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.test_name_holder;
      ViewStub testNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (testNameHolder == null) {
        break missingId;
      }

      return new FragmentCustomQuizBuilderStepBinding((ConstraintLayout) rootView,
          additionalOptions, binding_continueButtonHolder, binding_header, progressBar, recyclerView,
          scrollView, testNameHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: " + missingId);
    // concat builds the same text as the + form used for the log line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
