/*
 * Binds the toggle row layout, a ConstraintLayout root that also serves as the toggle button,
 * holding a status icon, a status text and a toggle label. inflate builds the tree and passes it
 * to bind. bind looks up three children by id, and it uses the root itself for the button. A
 * missing child is logged by resource name and thrown as a NullPointerException.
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

public final class ToggleViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  /**
   * The same object as rootView; the toggle button is the whole root, not a nested view.
   */
  @NonNull
  public final ConstraintLayout toggleButton;

  @NonNull
  public final TextView toggleText;

  private ToggleViewItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull ConstraintLayout toggleButton,
      @NonNull TextView toggleText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.toggleButton = toggleButton;
    this.toggleText = toggleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that adding the view depends only on attachToParent; when that flag
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.toggle_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleViewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Taken from the root by a cast because ViewBindings.findChildViewById never matches the
      // root view itself; placing this between the lookups does not change which id a failure
      // reports.
      ConstraintLayout toggleButton = (ConstraintLayout) rootView;

      id = R.id.toggle_text;
      TextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      return new ToggleViewItemBinding((ConstraintLayout) rootView, statusIcon, statusText,
          toggleButton, toggleText);
    }
    // Only status_icon, status_text or toggle_text can be named here, since the button comes from
    // the root and needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
