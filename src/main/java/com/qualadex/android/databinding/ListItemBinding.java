/*
 * Wraps the list_item layout: a ConstraintLayout root with nine required children, including text,
 * image, progress and menu views. Both inflate overloads funnel into bind. bind checks the
 * children one by one and either returns a complete binding or logs and throws for the first one
 * it cannot find. Callers get all nine fields non-null, or they get an exception.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMeter;

import unnamed.ErrorLogger;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView optionsMenu;

  /**
   * A ConstraintLayout Group, held as a View found by id like the others. Changing its visibility
   * in a ConstraintLayout applies to the views it references.
   */
  @NonNull
  public final Group progressGroup;

  /**
   * The type is the app's own com.qualadex.android.ui.ProgressMeter. The lookup below needs the
   * view under this id to be that type, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final ProgressMeter progressMeter;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final TextView title;

  private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView description, @NonNull ShapeableImageView icon,
      @NonNull ImageView lockIcon, @NonNull ImageView optionsMenu,
      @NonNull Group progressGroup, @NonNull ProgressMeter progressMeter,
      @NonNull TextView progressPercentage, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.description = description;
    this.icon = icon;
    this.lockIcon = lockIcon;
    this.optionsMenu = optionsMenu;
    this.progressGroup = progressGroup;
    this.progressMeter = progressMeter;
    this.progressPercentage = progressPercentage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false. When attachToParent is true, the root is added to parent
    // afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, and a break leaves id at the failing entry. For
    // example, if icon and title are both absent, the break at icon fires first, and title is
    // never looked up.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.options_menu;
      ImageView optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.progress_group;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine checks pass. The root cast requires a ConstraintLayout root.
      return new ListItemBinding((ConstraintLayout) rootView, count, description, icon, lockIcon,
          optionsMenu, progressGroup, progressMeter, progressPercentage, title);
    }
    // The message carries the full resource name, e.g. "com.qualadex.android:id/progress_meter".
    // Only one missing view is ever named per call.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
