/*
 * Wraps the numeric_entry layout, whose whole tree is a single EditText, so the binding holds only
 * that root. inflate builds the view and passes it to bind, which casts it.
 * NumericEntryWithUnitBinding also calls bind directly on a view it found by ID.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class NumericEntryBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private NumericEntryBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the EditText itself is returned.
    View root = inflater.inflate(R.layout.numeric_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericEntryBinding bind(@NonNull View rootView) {
    // A null view is logged as rootView through ErrorLogger.log, and null is returned instead of
    // an exception being thrown.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // Throws ClassCastException when the view is not an EditText.
    return new NumericEntryBinding((EditText) rootView);
  }
}
