/*
 * Binds the input_first_name layout, whose root is the TextInputEditText itself, so bind performs
 * no child lookup. inflate inflates the layout unattached, optionally adds it to the parent, and
 * passes the root to bind. bind casts that root and stores it as both rootView and firstName.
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

public final class InputFirstNameBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText firstName;

  private InputFirstNameBinding(@NonNull TextInputEditText rootView,
      @NonNull TextInputEditText firstName) {
    this.rootView = rootView;
    this.firstName = firstName;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFirstNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.input_first_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFirstNameBinding bind(@NonNull View rootView) {
    // A null rootView is reported to ErrorLogger with the text rootView, and null is returned
    // instead of a binding.
    if (rootView == null) {
      ErrorLogger.logError("rootView");
      return null;
    }

    // The cast throws ClassCastException if the root is not a TextInputEditText.
    TextInputEditText firstName = (TextInputEditText) rootView;

    // The same view is passed twice, so getRoot and firstName return one object.
    return new InputFirstNameBinding((TextInputEditText) rootView, firstName);
  }
}
