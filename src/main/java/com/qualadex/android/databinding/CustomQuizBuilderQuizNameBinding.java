/*
 * Wraps the view tree of R.layout.custom_quiz_builder_quiz_name in an object holding its
 * ConstraintLayout root and five child views found by ID: two plain Views, a TextView, a
 * TextInputEditText and a TextInputLayout. Both inflate overloads end in bind, which either
 * returns a binding with every field set or logs the first missing ID and throws
 * NullPointerException.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizBuilderQuizNameBinding implements ViewBinding {
  /**
   * Cast from the view given to bind only after all five lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView nameOfTest;

  @NonNull
  public final TextInputEditText testName;

  @NonNull
  public final TextInputLayout testNameLayout;

  @NonNull
  public final View topDivider;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private CustomQuizBuilderQuizNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView nameOfTest,
      @NonNull TextInputEditText testName, @NonNull TextInputLayout testNameLayout,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.nameOfTest = nameOfTest;
    this.testName = testName;
    this.testNameLayout = testNameLayout;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by inflate so that bind always gets the layout root;
    // parent here only supplies layout params.
    View root = inflater.inflate(R.layout.custom_quiz_builder_quiz_name, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first miss, with id holding the ID just tried: if
    // test_name is absent, bottom_divider and name_of_test are found, the error names test_name,
    // and the last two are never searched.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.name_of_test;
      TextView nameOfTest = ViewBindings.findChildViewById(rootView, id);
      if (nameOfTest == null) {
        break missingId;
      }

      id = R.id.test_name;
      TextInputEditText testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      id = R.id.test_name_layout;
      // A view of another class under this ID passes the null check and fails with
      // ClassCastException on assignment, because the lookup is generic.
      TextInputLayout testNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (testNameLayout == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new CustomQuizBuilderQuizNameBinding((ConstraintLayout) rootView, bottomDivider,
          nameOfTest, testName, testNameLayout, topDivider);
    }
    // Logs the missing ID and throws NullPointerException; no partial binding is produced.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
