/*
 * Binds dialog_upgrade_plan_selection: a ConstraintLayout root with a btnClose ImageView and an
 * upgradeOptionsHolder LinearLayout. inflate creates the tree from the layout resource and passes
 * its root to bind. bind requires both children; if one is missing, it reports that ID and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogUpgradePlanSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout upgradeOptionsHolder;

  private DialogUpgradePlanSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout upgradeOptionsHolder) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.upgradeOptionsHolder = upgradeOptionsHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DialogUpgradePlanSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is not attached
    // anywhere; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DialogUpgradePlanSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_upgrade_plan_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DialogUpgradePlanSelectionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.btn_close;
      // The binding only finds views and sets no listeners, so callers must wire btnClose
      // themselves.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.upgrade_options_holder;
      LinearLayout upgradeOptionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (upgradeOptionsHolder == null) {
        break missingId;
      }

      return new DialogUpgradePlanSelectionBinding((ConstraintLayout) rootView, btnClose,
          upgradeOptionsHolder);
    }
    // The same text is both reported and used as the exception message, so the two always match.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
