/*
 * Binds the dialog_number layout to a typed holder. inflate builds the view tree and hands its
 * root to bind, which finds the NumberPicker child and wraps it together with the FrameLayout
 * root. Callers reach the picker through the public number field and the root through getRoot.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogNumberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker number;

  private DialogNumberBinding(@NonNull FrameLayout rootView, @NonNull NumberPicker number) {
    this.rootView = rootView;
    this.number = number;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DialogNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DialogNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root rather than
    // parent, while parent still supplies layout parameters. When attachToParent is true, the root
    // is then added by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DialogNumberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.number;
      NumberPicker number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new DialogNumberBinding((FrameLayout) rootView, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
