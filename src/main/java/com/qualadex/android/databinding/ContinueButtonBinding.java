/*
 * Wraps the view tree of R.layout.continue_button in an object holding its FrameLayout root and
 * three child views found by ID. Both inflate overloads end in bind, which looks the children up
 * in a fixed order and either builds the binding or logs the first absent ID and throws
 * NullPointerException. Callers then use the public final fields in place of their own
 * findViewById calls.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ContinueButtonBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which casts it to FrameLayout only once all lookups have
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout continueButton;

  @NonNull
  public final TextView continueCount;

  @NonNull
  public final TextView continueText;

  /**
   * Private, so a binding comes only from bind, after every lookup has returned a view.
   */
  private ContinueButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout continueButton, @NonNull TextView continueCount,
      @NonNull TextView continueText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueCount = continueCount;
    this.continueText = continueText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so that bind always gets the layout's own root;
    // inflating with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.continue_button, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first ID not found: if
    // continue_count is missing, continue_button was found and continue_text is never searched.
    missingId: {
      id = R.id.continue_button;
      ConstraintLayout continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_count;
      TextView continueCount = ViewBindings.findChildViewById(rootView, id);
      if (continueCount == null) {
        break missingId;
      }

      id = R.id.continue_text;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      return new ContinueButtonBinding((FrameLayout) rootView, continueButton, continueCount,
          continueText);
    }
    // This is reached only after a failed lookup. The missing ID is logged and an exception is
    // thrown in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
