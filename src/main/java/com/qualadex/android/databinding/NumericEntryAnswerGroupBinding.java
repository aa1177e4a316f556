/*
 * Binds the numeric_entry_answer_group layout: a LinearLayout root holding a label TextView and a
 * status ImageView. inflate builds the tree unattached, attaches it to a parent if asked, and
 * passes it to bind. bind looks up both IDs in order; the first one missing is logged by name and
 * thrown as a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class NumericEntryAnswerGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerLabel;

  @NonNull
  public final ImageView iconStatus;

  /**
   * Private, reached only through bind once both children have been found.
   */
  private NumericEntryAnswerGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerLabel, @NonNull ImageView iconStatus) {
    this.rootView = rootView;
    this.answerLabel = answerLabel;
    this.iconStatus = iconStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEntryAnswerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericEntryAnswerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root, not the parent, is returned.
    View root = inflater.inflate(R.layout.numeric_entry_answer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericEntryAnswerGroupBinding bind(@NonNull View rootView) {
    // If answer_label is found but icon_status is not, id still holds R.id.icon_status when the
    // error path runs.
    int id;
    missingId: {
      id = R.id.answer_label;
      TextView answerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      id = R.id.icon_status;
      ImageView iconStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NumericEntryAnswerGroupBinding((LinearLayout) rootView, answerLabel, iconStatus);
    }
    // Turns the failing ID into a resource name for both the log entry and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
