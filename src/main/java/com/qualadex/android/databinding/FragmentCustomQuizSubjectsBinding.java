/*
 * Binds the fragment_custom_quiz_subjects layout: a ConstraintLayout root with a header title and
 * icon, clear-all and subjects texts, an options holder, a RecyclerView, a select button and an
 * included divider layout. Both inflate methods lead to bind, which resolves the ids in field
 * order and builds the instance only when all eight are found. The divider is found as a plain
 * view and then wrapped in DividerBinding. The first id that cannot be found is logged and thrown
 * as NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentCustomQuizSubjectsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearAll;

  /**
   * Wraps the included divider layout instead of a raw View. Its root is the view found under the
   * divider id.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout optionsHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton selectSubjects;

  @NonNull
  public final TextView subjects;

  private FragmentCustomQuizSubjectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearAll, @NonNull DividerBinding divider, @NonNull TextView headerTitle,
      @NonNull ImageView icon, @NonNull ConstraintLayout optionsHolder,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton selectSubjects,
      @NonNull TextView subjects) {
    this.rootView = rootView;
    this.clearAll = clearAll;
    this.divider = divider;
    this.headerTitle = headerTitle;
    this.icon = icon;
    this.optionsHolder = optionsHolder;
    this.recyclerView = recyclerView;
    this.selectSubjects = selectSubjects;
    this.subjects = subjects;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root's layout_* attributes are not applied to any
   * container's params.
   */
  @NonNull
  public static FragmentCustomQuizSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuizSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached manually below. With attachToParent true, a non-null parent
    // is required.
    View root = inflater.inflate(R.layout.fragment_custom_quiz_subjects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuizSubjectsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Called only after the null check above, so DividerBinding.bind never receives a missing
      // view. Anything it throws propagates out of this bind unchanged.
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.options_holder;
      ConstraintLayout optionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (optionsHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_subjects;
      MaterialButton selectSubjects = ViewBindings.findChildViewById(rootView, id);
      if (selectSubjects == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = ViewBindings.findChildViewById(rootView, id);
      if (subjects == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. The root must be a ConstraintLayout
      // for this cast to succeed.
      return new FragmentCustomQuizSubjectsBinding((ConstraintLayout) rootView, clearAll,
          binding_divider, headerTitle, icon, optionsHolder, recyclerView, selectSubjects, subjects);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: " + missingId);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
