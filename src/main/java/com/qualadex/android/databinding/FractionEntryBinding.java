/*
 * Binds a fraction-entry layout whose root is a LinearLayout holding two included entries, each
 * wrapped in its own NumericEntryBinding. inflate creates the view tree and defers to bind. bind
 * finds the denominator child and binds it, then finds and binds the numerator, and builds this
 * binding only after both steps succeed.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FractionEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that NumericEntryBinding.bind produced for the child with ID denominator,
   * not the raw child view.
   */
  @NonNull
  public final NumericEntryBinding denominator;

  @NonNull
  public final NumericEntryBinding numerator;

  private FractionEntryBinding(@NonNull LinearLayout rootView,
      @NonNull NumericEntryBinding denominator, @NonNull NumericEntryBinding numerator) {
    this.rootView = rootView;
    this.denominator = denominator;
    this.numerator = numerator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FractionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; attaching,
    // if requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fraction_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FractionEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.denominator;
      // Only the included child's top view is found here, and it is passed to
      // NumericEntryBinding.bind before the numerator is looked up, so an exception from that call
      // skips the numerator check entirely.
      View denominator = ViewBindings.findChildViewById(rootView, id);
      if (denominator == null) {
        break missingId;
      }
      NumericEntryBinding binding_denominator = NumericEntryBinding.bind(denominator);

      // Reusing id for each lookup lets the error path name the view; with denominator present and
      // numerator absent, id equals R.id.numerator when the break fires.
      id = R.id.numerator;
      View numerator = ViewBindings.findChildViewById(rootView, id);
      if (numerator == null) {
        break missingId;
      }
      NumericEntryBinding binding_numerator = NumericEntryBinding.bind(numerator);

      return new FractionEntryBinding((LinearLayout) rootView, binding_denominator,
          binding_numerator);
    }
    // Only the first missing ID is logged, and the caller then receives a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
