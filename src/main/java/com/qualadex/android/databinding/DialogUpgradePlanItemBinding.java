/*
 * Binds dialog_upgrade_plan_item, a ConstraintLayout holding a description TextView, an icon
 * ImageView and a title TextView. bind checks them in that order and stops at the first absent
 * one, reporting its resource name and throwing NullPointerException, so a returned binding has
 * all three fields set. The two inflate overloads differ only in whether the new root is attached
 * to a parent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogUpgradePlanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DialogUpgradePlanItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DialogUpgradePlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DialogUpgradePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_upgrade_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind never returns null: it either returns a complete binding or throws after reporting the
   * first missing ID.
   */
  @Nullable
  public static DialogUpgradePlanItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      // The generic findChildViewById takes its type, ImageView, from the assignment. A view with
      // this ID but of another type therefore fails here with ClassCastException, not through the
      // missing-view path.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogUpgradePlanItemBinding((ConstraintLayout) rootView, description, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
