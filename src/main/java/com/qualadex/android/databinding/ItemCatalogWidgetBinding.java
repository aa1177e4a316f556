/*
 * Binds the item_catalog_widget layout: a FrameLayout root holding a MaterialCardView plus
 * description, icon, label and title views. Either inflate method builds the tree and passes it to
 * bind, which resolves the five children by id in a fixed order and only then builds the object,
 * whose final fields stay fixed for its lifetime.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemCatalogWidgetBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the value getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the Material card class, so the view under R.id.card_view must be a MaterialCardView
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView title;

  private ItemCatalogWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.description = description;
    this.icon = icon;
    this.label = label;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent-derived layout params, which the caller has to add to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws a NullPointerException before
    // bind runs.
    View root = inflater.inflate(R.layout.item_catalog_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogWidgetBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five views have been found at this point; the root cast is the last step that can
      // fail.
      return new ItemCatalogWidgetBinding((FrameLayout) rootView, cardView, description, icon,
          label, title);
    }
    // Reached only after a failed lookup. It logs the missing view's resource name and throws
    // NullPointerException, so callers must handle it.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing label, for instance, id equals R.id.label at the break, so the message ends in
    // that id's resource name in package:id/label form.
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
