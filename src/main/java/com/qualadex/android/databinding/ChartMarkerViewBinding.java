/*
 * Wraps a chart_marker_view layout as a CardView root with a date text and a number text. Both
 * inflate overloads end in bind, which looks up description_date, casts the root as the holder,
 * then looks up description_number, throwing after a log at the first missing child.
 * descriptionHolder and getRoot() refer to the same CardView.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ChartMarkerViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionDate;

  @NonNull
  public final CardView descriptionHolder;

  @NonNull
  public final TextView descriptionNumber;

  private ChartMarkerViewBinding(@NonNull CardView rootView, @NonNull TextView descriptionDate,
      @NonNull CardView descriptionHolder, @NonNull TextView descriptionNumber) {
    this.rootView = rootView;
    this.descriptionDate = descriptionDate;
    this.descriptionHolder = descriptionHolder;
    this.descriptionNumber = descriptionNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.chart_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartMarkerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.description_date;
      // If both texts are missing, id stops at R.id.description_date and only that name is
      // reported.
      TextView descriptionDate = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDate == null) {
        break missingId;
      }

      // The holder is the root cast to CardView, done after the date lookup, so a missing date is
      // reported before a wrong root type would throw ClassCastException.
      CardView descriptionHolder = (CardView) rootView;

      id = R.id.description_number;
      TextView descriptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNumber == null) {
        break missingId;
      }

      // The same cast root is passed twice, once as rootView and once as descriptionHolder.
      return new ChartMarkerViewBinding((CardView) rootView, descriptionDate, descriptionHolder,
          descriptionNumber);
    }
    // Names only the first missing child, then throws with no binding built.
    String missingName = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingName));
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
