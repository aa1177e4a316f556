/*
 * Binds the input_field layout: a LinearLayout root containing a label TextView, a ViewStub and a
 * TextInputLayout. inflate inflates the layout unattached, optionally adds it to a parent, and
 * calls bind. bind looks up the three children in order and builds the binding only when all are
 * present. A missing child is logged and raised as NullPointerException with its resource name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Holds the ViewStub found at bind time, which is the placeholder and not any view it may later
   * inflate.
   */
  @NonNull
  public final ViewStub textInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  private InputFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ViewStub textInput, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.label = label;
    this.textInput = textInput;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root for bind. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    // Lookup order is label, text_input, text_input_layout. Only the first missing one is logged
    // before NullPointerException is thrown.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text_input;
      // The lookup is typed as ViewStub, so a different view found under text_input fails with
      // ClassCastException rather than the missing-view error.
      ViewStub textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast requires the root to be a
      // LinearLayout.
      return new InputFieldBinding((LinearLayout) rootView, label, textInput, textInputLayout);
    }
    // Reached through a break with id still holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
