/*
 * Wraps the fragment_learning_module layout so callers get its six child views as typed final
 * fields instead of looking each one up. Both inflate overloads pass the new view tree to bind.
 * bind resolves every child before the private constructor runs, so a returned object never holds
 * a null view. If a required child is absent, bind names the first missing ID in its lookup order
 * and throws instead of returning a partial object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentLearningModuleBinding implements ViewBinding {
  /**
   * bind casts the view it receives to NestedScrollView, so a layout whose top view is of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ContentSmartView additionalInformation;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ContentSmartView description;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView featuredImage;

  @NonNull
  public final TextView title;

  private FragmentLearningModuleBinding(@NonNull NestedScrollView rootView,
      @NonNull ContentSmartView additionalInformation, @NonNull TextView complete,
      @NonNull ContentSmartView description, @NonNull View divider,
      @NonNull ImageView featuredImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalInformation = additionalInformation;
    this.complete = complete;
    this.description = description;
    this.divider = divider;
    this.featuredImage = featuredImage;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent with attachToRoot false, so the root takes layout
    // params from parent; it is then attached by hand below, which means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_learning_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningModuleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed.
    missingId: {
      id = R.id.additional_information;
      ContentSmartView additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.description;
      ContentSmartView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.featured_image;
      ImageView featuredImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded.
      return new FragmentLearningModuleBinding((NestedScrollView) rootView, additionalInformation,
          complete, description, divider, featuredImage, title);
    }
    // For example, if both description and title are missing, description is checked first, so
    // only its resource name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The message goes to ErrorLogger.log first and is then thrown, so a caller never gets a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
