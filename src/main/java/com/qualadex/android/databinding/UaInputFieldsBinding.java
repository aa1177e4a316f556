/*
 * Binds the user-account input fields layout, a ConstraintLayout root holding three ViewStub
 * placeholders for email, first name and password. inflate creates the tree and passes it to bind.
 * bind requires all three stubs by id, logs the first missing one and throws. Filling each stub is
 * left to the caller through the stub fields.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class UaInputFieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is a ViewStub placeholder, not the input view; ViewStub.inflate swaps a stub out of
   * the hierarchy, so after that these fields still point to the detached stubs.
   */
  @NonNull
  public final ViewStub emailHolder;

  @NonNull
  public final ViewStub firstNameHolder;

  @NonNull
  public final ViewStub passwordHolder;

  private UaInputFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub emailHolder, @NonNull ViewStub firstNameHolder,
      @NonNull ViewStub passwordHolder) {
    this.rootView = rootView;
    this.emailHolder = emailHolder;
    this.firstNameHolder = firstNameHolder;
    this.passwordHolder = passwordHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UaInputFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UaInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root gets layout params for parent without being added;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.ua_input_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UaInputFieldsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      // bind expects the stubs to still be in place, so it should run before any of them is
      // inflated; a stub already replaced may no longer be found by this id.
      id = R.id.email_holder;
      ViewStub emailHolder = ViewBindings.findChildViewById(rootView, id);
      if (emailHolder == null) {
        break missingId;
      }

      id = R.id.first_name_holder;
      ViewStub firstNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (firstNameHolder == null) {
        break missingId;
      }

      id = R.id.password_holder;
      ViewStub passwordHolder = ViewBindings.findChildViewById(rootView, id);
      if (passwordHolder == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs only after all three stubs are found.
      return new UaInputFieldsBinding((ConstraintLayout) rootView, emailHolder, firstNameHolder,
          passwordHolder);
    }
    // When several stubs are missing, the earliest in the order email, first name, password is the
    // one reported.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
