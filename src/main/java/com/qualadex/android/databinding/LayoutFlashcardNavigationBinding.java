/*
 * Binds layout_flashcard_navigation, a ConstraintLayout holding previous and next ImageViews, a
 * daily-streak TextView and a flip Button. bind resolves those four children by id in a fixed
 * order, then uses the root itself as navigationButtons, and only then calls the private
 * constructor. Any missing child ends in a logged NullPointerException. Both inflate overloads
 * funnel into bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LayoutFlashcardNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView dailyStreak;

  @NonNull
  public final Button lblFlip;

  /**
   * Holds the same object as rootView, so changes through either field act on one view.
   */
  @NonNull
  public final ConstraintLayout navigationButtons;

  private LayoutFlashcardNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnNext, @NonNull ImageView btnPrevious, @NonNull TextView dailyStreak,
      @NonNull Button lblFlip, @NonNull ConstraintLayout navigationButtons) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.dailyStreak = dailyStreak;
    this.lblFlip = lblFlip;
    this.navigationButtons = navigationButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached by the inflater.
    // Attachment, when asked for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_flashcard_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.daily_streak;
      TextView dailyStreak = ViewBindings.findChildViewById(rootView, id);
      if (dailyStreak == null) {
        break missingId;
      }

      id = R.id.lbl_flip;
      // Typed as Button, so the view with id lbl_flip must be a Button or a subclass; anything
      // else throws ClassCastException on this assignment.
      Button lblFlip = ViewBindings.findChildViewById(rootView, id);
      if (lblFlip == null) {
        break missingId;
      }

      // The root layout itself is the navigation buttons container
      ConstraintLayout navigationButtons = (ConstraintLayout) rootView;

      // Reached only when all four lookups returned non-null. The root cast happened just above,
      // so a root that is not a ConstraintLayout fails there, after the lookups.
      return new LayoutFlashcardNavigationBinding((ConstraintLayout) rootView, btnNext, btnPrevious,
          dailyStreak, lblFlip, navigationButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Callers get a NullPointerException when any of the four children is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
