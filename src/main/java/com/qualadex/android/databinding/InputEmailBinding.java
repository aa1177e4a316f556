/*
 * Binds the input_email layout, whose root is itself a TextInputEditText, so no child lookup is
 * needed. inflate inflates the layout without attaching it, optionally adds it to the parent, and
 * calls bind. bind casts the root and stores it as both rootView and email.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class InputEmailBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText email;

  private InputEmailBinding(@NonNull TextInputEditText rootView, @NonNull TextInputEditText email) {
    this.rootView = rootView;
    this.email = email;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailBinding bind(@NonNull View rootView) {
    // A null rootView is reported to ErrorLogger with the text rootView, and null is returned
    // instead of a binding.
    if (rootView == null) {
      ErrorLogger.logError("rootView");
      return null;
    }

    // The cast fails with ClassCastException if the root is any other view type.
    TextInputEditText email = (TextInputEditText) rootView;

    // rootView and email refer to the same object.
    return new InputEmailBinding((TextInputEditText) rootView, email);
  }
}
