/*
 * Binds the fragment_category_completed_transition layout into five non-null view handles under a
 * ConstraintLayout root: two background images, the category image and two text views. Both
 * inflate methods go through bind. bind resolves each id in turn and either builds the instance
 * from all five views or logs and throws for the first one it cannot find.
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

public final class FragmentCategoryCompletedTransitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgBlue;

  @NonNull
  public final ImageView bgWhite;

  @NonNull
  public final TextView categoryComplete;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  private FragmentCategoryCompletedTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgBlue, @NonNull ImageView bgWhite, @NonNull TextView categoryComplete,
      @NonNull ImageView categoryImage, @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.bgBlue = bgBlue;
    this.bgWhite = bgWhite;
    this.categoryComplete = categoryComplete;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form, equivalent to calling the three-argument inflate with a null parent and
   * no attaching.
   */
  @NonNull
  public static FragmentCategoryCompletedTransitionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryCompletedTransitionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. When attachToParent is true, the root is added with
    // addView, which needs a non-null parent. bind still receives the inflated root rather than
    // the parent that LayoutInflater returns when it attaches on its own.
    View root = inflater.inflate(R.layout.fragment_category_completed_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryCompletedTransitionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // If both bg_blue and bg_white were missing, only bg_blue would be reported, because the
      // check order matches the field order and the first failure ends the block.
      id = R.id.bg_blue;
      ImageView bgBlue = ViewBindings.findChildViewById(rootView, id);
      if (bgBlue == null) {
        break missingId;
      }

      id = R.id.bg_white;
      ImageView bgWhite = ViewBindings.findChildViewById(rootView, id);
      if (bgWhite == null) {
        break missingId;
      }

      id = R.id.category_complete;
      TextView categoryComplete = ViewBindings.findChildViewById(rootView, id);
      if (categoryComplete == null) {
        break missingId;
      }

      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups. A root of another type
      // therefore surfaces as ClassCastException only once every child was found.
      return new FragmentCategoryCompletedTransitionBinding((ConstraintLayout) rootView, bgBlue,
          bgWhite, categoryComplete, categoryImage, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: " + missingId);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
