/*
 * Binds layout_flashcard_filters, a ConstraintLayout that holds green, red and yellow
 * MaterialCardView buttons. bind looks up the three cards and reuses the root as the
 * navigationButtons field, so that field and getRoot() refer to one object. The inflate overloads
 * differ only in whether a parent is supplied; both end in bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LayoutFlashcardFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout navigationButtons;

  @NonNull
  public final MaterialCardView btnGreen;

  @NonNull
  public final MaterialCardView btnRed;

  @NonNull
  public final MaterialCardView btnYellow;

  private LayoutFlashcardFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navigationButtons, @NonNull MaterialCardView btnGreen,
      @NonNull MaterialCardView btnRed, @NonNull MaterialCardView btnYellow) {
    this.rootView = rootView;
    this.navigationButtons = navigationButtons;
    this.btnGreen = btnGreen;
    this.btnRed = btnRed;
    this.btnYellow = btnYellow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it; the
    // attach step below then adds the root explicitly.
    View root = inflater.inflate(R.layout.layout_flashcard_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run green, red, yellow, and the first one that comes back null decides which id
      // the error below reports.
      id = R.id.btn_green;
      MaterialCardView btnGreen = ViewBindings.findChildViewById(rootView, id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btn_red;
      MaterialCardView btnRed = ViewBindings.findChildViewById(rootView, id);
      if (btnRed == null) {
        break missingId;
      }

      id = R.id.btn_yellow;
      MaterialCardView btnYellow = ViewBindings.findChildViewById(rootView, id);
      if (btnYellow == null) {
        break missingId;
      }

      // The root layout itself is the navigation buttons container
      ConstraintLayout navigationButtons = (ConstraintLayout) rootView;

      // The root is cast twice, once into navigationButtons and once here, so the two fields hold
      // the same ConstraintLayout. A root of another type fails at the earlier cast with
      // ClassCastException, after all three cards were found.
      return new LayoutFlashcardFiltersBinding((ConstraintLayout) rootView, navigationButtons,
          btnGreen, btnRed, btnYellow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Missing any of the three buttons yields a NullPointerException instead of a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
