/*
 * Binds the loading dialog layout: a ConstraintLayout root holding a CircularProgressIndicator and
 * title and subtitle TextViews. inflate builds the layout and passes its root to bind. bind casts
 * the root first and then looks up the three children in order, stopping at the first absent one
 * to log it and throw with its resource name. The root is exposed both through getRoot() and
 * through dialogLoading.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, assigned by cast in bind, so it and getRoot() refer to one
   * object.
   */
  @NonNull
  public final ConstraintLayout dialogLoading;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogLoading,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogLoading = dialogLoading;
    this.progressIndicator = progressIndicator;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not parent, comes back for bind. A requested attach is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException at
      // once. Each later break follows an assignment to id, so id is set whenever the failure path
      // reads it.
      ConstraintLayout dialogLoading = (ConstraintLayout) rootView;

      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Example: a layout with progress_indicator but no subtitle leaves id at R.id.subtitle, and
      // that name is logged and thrown.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLoadingViewBinding((ConstraintLayout) rootView, dialogLoading,
          progressIndicator, subtitle, title);
    }
    // getResourceName turns the failed id into its package:id/entry name for the log entry and the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " .concat(missingId));
    throw new NullPointerException("Missing required view with ID: " .concat(missingId));
  }
}
