/*
 * Gives typed access to the progress_meter layout: a bar, the card that holds it, a number label
 * and a title label. inflate builds the view tree and hands its root to bind. bind resolves each
 * required child by id in a fixed order and either returns a complete binding or logs the first
 * missing id and throws. The root also serves as progressHolder, so those two references point to
 * the same ConstraintLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ProgressMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final CardView progressBarHolder;

  /**
   * The same object as the root; bind takes it from rootView without an id lookup, so this field
   * can never be the one reported missing.
   */
  @NonNull
  public final ConstraintLayout progressHolder;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressTitle;

  private ProgressMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout progressBar, @NonNull CardView progressBarHolder,
      @NonNull ConstraintLayout progressHolder, @NonNull TextView progressNumber,
      @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarHolder = progressBarHolder;
    this.progressHolder = progressHolder;
    this.progressNumber = progressNumber;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root, not the parent, is what bind receives; the optional attach is
    // done after. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMeterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run from progress_bar to progress_title, so when several views are absent the error
      // names the earliest, for example progress_bar before progress_title.
      id = R.id.progress_bar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_holder;
      CardView progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      // No lookup happens here, so no id check guards this step; it only reuses the root cast
      // below.
      ConstraintLayout progressHolder = (ConstraintLayout) rootView;

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      return new ProgressMeterBinding((ConstraintLayout) rootView, progressBar, progressBarHolder,
          progressHolder, progressNumber, progressTitle);
    }
    // Reached only through a break; id still holds the lookup that failed. getResourceName turns
    // it into a package:type/name string, so the same readable name goes into the log and the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
