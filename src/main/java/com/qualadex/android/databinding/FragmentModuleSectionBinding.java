/*
 * Wraps the fragment_module_section layout, exposing its title, description, divider and complete
 * views as typed final fields. Both inflate overloads end in bind, which finds each child in a
 * fixed order and builds the binding only after all four are found. If one is missing, bind logs
 * and throws with the first missing ID's name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentModuleSectionBinding implements ViewBinding {
  /**
   * The cast in bind requires the layout's top view to be a NestedScrollView; another type fails
   * with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ContentSmartView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private FragmentModuleSectionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView complete, @NonNull ContentSmartView description, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.complete = complete;
    this.description = description;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached; addView below attaches it
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_module_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it names the child that failed.
    missingId: {
      // The checks run complete, description, divider, title; if description and title are both
      // missing, only description is named.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded; the cast of the root happens only
      // here.
      return new FragmentModuleSectionBinding((NestedScrollView) rootView, complete, description,
          divider, title);
    }
    // getResourceName turns the failed int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The error is logged through ErrorLogger.log before it is thrown, so a caller never gets a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
