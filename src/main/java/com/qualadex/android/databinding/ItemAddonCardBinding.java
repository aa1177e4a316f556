/*
 * Binds the item_addon_card layout: a FrameLayout root with a Button and two TextViews under
 * R.id.name and R.id.price. inflate inflates the layout unattached, optionally adds it to the
 * parent, and hands the root to bind. bind resolves the three ids in order and builds the binding
 * only if every view is present. Otherwise it logs the first missing resource name and throws
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemAddonCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  private ItemAddonCardBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull TextView name, @NonNull TextView price) {
    this.rootView = rootView;
    this.button = button;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root, not the parent.
    // Attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_addon_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddonCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    // Lookup order is button, name, price. Only the first missing one is logged before
    // NullPointerException is thrown.
    missingId: {
      id = R.id.button;
      // The lookup is typed by this assignment, so a view under R.id.button that is not a Button
      // fails with ClassCastException rather than the missing-view error.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // For example, if button resolves but name does not, the block exits with id equal to
      // R.id.name, and price is never looked up.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, and any other root type fails with
      // ClassCastException.
      return new ItemAddonCardBinding((FrameLayout) rootView, button, name, price);
    }
    // getResourceName gives the package:type/entry name of the first missing id, which appears in
    // both the log text and the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
