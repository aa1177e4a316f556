/*
 * Binds the views of the performance_overall_item_view layout. inflate builds the view tree and
 * hands its root to bind, which looks up five required children by id. bind stores them, with the
 * root, in final fields of a new instance, so callers read fields instead of searching the tree
 * again. bind expects a ConstraintLayout root and stops at the first id it cannot find, logging
 * that id's resource name and throwing NullPointerException.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PerformanceOverallItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView cardValue;

  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final MaterialCardView itemCardColor;

  @NonNull
  public final ImageView itemCardIcon;

  private PerformanceOverallItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull TextView cardValue,
      @NonNull MaterialCardView itemCard, @NonNull MaterialCardView itemCardColor,
      @NonNull ImageView itemCardIcon) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.cardValue = cardValue;
    this.itemCard = itemCard;
    this.itemCardColor = itemCardColor;
    this.itemCardIcon = itemCardIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static PerformanceOverallItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceOverallItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, with parent only supplying layout params. Attaching is
    // done separately below, and addView is called on parent, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.performance_overall_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceOverallItemViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_value;
      TextView cardValue = ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      id = R.id.item_card;
      MaterialCardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.item_card_color;
      MaterialCardView itemCardColor = ViewBindings.findChildViewById(rootView, id);
      if (itemCardColor == null) {
        break missingId;
      }

      id = R.id.item_card_icon;
      ImageView itemCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemCardIcon == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a ConstraintLayout, and it
      // runs only after all five lookups have succeeded.
      return new PerformanceOverallItemViewBinding((ConstraintLayout) rootView, cardTitle,
          cardValue, itemCard, itemCardColor, itemCardIcon);
    }
    // id still holds the id of the failed lookup. For example, with card_value missing, card_title
    // succeeds, id is set to card_value, and that name is the one logged and thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
