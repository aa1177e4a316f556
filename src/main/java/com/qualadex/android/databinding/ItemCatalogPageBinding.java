/*
 * Binds the item_catalog_page layout: the inflate methods build its view tree and pass the root to
 * bind, which finds each required child by id and hands them all to the private constructor. The
 * resulting object exposes the root FrameLayout and eight children as final fields fixed at
 * construction, so callers reach them without repeated id lookups. bind can also wrap a tree
 * inflated elsewhere, as long as that tree has a FrameLayout root and every required id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemCatalogPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to FrameLayout, so a root of another type
   * fails with ClassCastException once all lookups have succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tryFree;

  /**
   * Private, so instances only come from bind; it stores the views as given without checking them.
   */
  private ItemCatalogPageBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton buttonAction, @NonNull CardView cardView,
      @NonNull TextView description, @NonNull ImageView heroImage, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView tryFree) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.cardView = cardView;
    this.description = description;
    this.heroImage = heroImage;
    this.icon = icon;
    this.title = title;
    this.tryFree = tryFree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while still letting a non-null parent supply
    // layout params; addView below does the attaching, and it needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_catalog_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogPageBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // The ids are tried in this fixed order, starting with barrier, so when several are missing
      // only the first one found absent is reported.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.try_free;
      TextView tryFree = ViewBindings.findChildViewById(rootView, id);
      if (tryFree == null) {
        break missingId;
      }

      return new ItemCatalogPageBinding((FrameLayout) rootView, barrier, buttonAction, cardView,
          description, heroImage, icon, title, tryFree);
    }
    // Reached only after a failed lookup. The missing id's resource name is logged and
    // NullPointerException is thrown, so callers must handle the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only R.id.title were absent, id still holds R.id.title at the break, so both the
    // log entry and the exception read like "Missing required view with ID: <package>:id/title".
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
