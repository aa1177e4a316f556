/*
 * Binds the numeric_entry_with_unit layout: a LinearLayout root with a numeric entry and a unit
 * TextView. The numeric view is found by ID and wrapped by NumericEntryBinding.bind, so its
 * EditText is reached as numeric.getRoot(). inflate builds the tree and hands it to bind. A
 * missing ID is logged by resource name and thrown as a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class NumericEntryWithUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than the view itself; the EditText is reached through
   * numeric.getRoot().
   */
  @NonNull
  public final NumericEntryBinding numeric;

  @NonNull
  public final TextView unit;

  private NumericEntryWithUnitBinding(@NonNull LinearLayout rootView,
      @NonNull NumericEntryBinding numeric, @NonNull TextView unit) {
    this.rootView = rootView;
    this.numeric = numeric;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEntryWithUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericEntryWithUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned and bound.
    View root = inflater.inflate(R.layout.numeric_entry_with_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericEntryWithUnitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.numeric;
      // Kept as a plain View, because NumericEntryBinding.bind performs the EditText cast.
      View numeric = ViewBindings.findChildViewById(rootView, id);
      if (numeric == null) {
        break missingId;
      }
      // numeric is non-null at this point, so the null branch in NumericEntryBinding.bind is never
      // taken here. A view that is not an EditText throws ClassCastException.
      NumericEntryBinding binding_numeric = NumericEntryBinding.bind(numeric);

      // id is reassigned only after the nested bind, so if unit is missing, the error names unit.
      id = R.id.unit;
      TextView unit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new NumericEntryWithUnitBinding((LinearLayout) rootView, binding_numeric, unit);
    }
    // Names whichever ID was searched for last, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
