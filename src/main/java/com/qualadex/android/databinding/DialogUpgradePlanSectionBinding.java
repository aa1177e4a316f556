/*
 * Binds dialog_upgrade_plan_section: a ConstraintLayout root holding a sectionHolder LinearLayout
 * and a sectionTitle TextView. bind finds section_holder, then section_title. If either is absent,
 * its name is reported and a NullPointerException is thrown; on success the binding holds both
 * views plus the root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogUpgradePlanSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sectionHolder;

  @NonNull
  public final TextView sectionTitle;

  private DialogUpgradePlanSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sectionHolder, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionHolder = sectionHolder;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DialogUpgradePlanSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DialogUpgradePlanSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is its own root; it is added
    // to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upgrade_plan_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DialogUpgradePlanSectionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.section_holder;
      LinearLayout sectionHolder = ViewBindings.findChildViewById(rootView, id);
      if (sectionHolder == null) {
        break missingId;
      }

      // If both views are absent, only section_holder is reported, because the first failed lookup
      // breaks out before this one runs.
      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new DialogUpgradePlanSectionBinding((ConstraintLayout) rootView, sectionHolder,
          sectionTitle);
    }
    // Reached only through a break; id still holds the last value assigned before it, which is the
    // ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
