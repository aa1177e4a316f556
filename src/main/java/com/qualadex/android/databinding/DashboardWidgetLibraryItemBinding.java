/*
 * Binds the widget library item layout, a ConstraintLayout root holding two background views, an
 * image and a name label. inflate builds the layout and hands the root to bind. bind looks up the
 * four children in order and stops at the first missing one, logging it and throwing with its
 * resource name.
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

public final class DashboardWidgetLibraryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is typed only as View, so bind checks that the view exists but does not require any
   * particular view class.
   */
  @NonNull
  public final View bgCircle;

  @NonNull
  public final View bgSquare;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private DashboardWidgetLibraryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgCircle, @NonNull View bgSquare, @NonNull ImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.bgCircle = bgCircle;
    this.bgSquare = bgSquare;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back even when a parent is given. Attaching, when
    // asked for, is done by addView below, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_widget_library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and only a full pass returns a binding, so the lines
    // after the block are the failure path.
    missingId: {
      id = R.id.bg_circle;
      View bgCircle = ViewBindings.findChildViewById(rootView, id);
      if (bgCircle == null) {
        break missingId;
      }

      id = R.id.bg_square;
      View bgSquare = ViewBindings.findChildViewById(rootView, id);
      if (bgSquare == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // four children were found.
      return new DashboardWidgetLibraryItemBinding((ConstraintLayout) rootView, bgCircle, bgSquare,
          image, name);
    }
    // id still holds the lookup that failed. For example, it is R.id.image when bg_circle and
    // bg_square were found but image was not.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " .concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
