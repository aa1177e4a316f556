/*
 * Binds the popup_window_list layout: a MaterialCardView root holding a title, a divider and an
 * itemsHolder LinearLayout. inflate builds the tree and bind resolves the three children, using
 * the root itself for popupWindowList. As a result, getRoot and popupWindowList return the same
 * card. Callers fill itemsHolder and title through the fields.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PopupWindowListBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * divider is typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemsHolder;

  @NonNull
  public final MaterialCardView popupWindowList;

  @NonNull
  public final TextView title;

  private PopupWindowListBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull LinearLayout itemsHolder, @NonNull MaterialCardView popupWindowList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemsHolder = itemsHolder;
    this.popupWindowList = popupWindowList;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added with addView when attachToParent is true. parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.popup_window_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowListBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view among divider, items_holder and title, logging that
    // id and throwing NullPointerException.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.items_holder;
      LinearLayout itemsHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemsHolder == null) {
        break missingId;
      }

      // The cast sits between the items_holder and title lookups. A root that is not a
      // MaterialCardView throws ClassCastException after two lookups succeed and before title is
      // checked.
      MaterialCardView popupWindowList = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PopupWindowListBinding((MaterialCardView) rootView, divider, itemsHolder,
          popupWindowList, title);
    }
    // With divider present and items_holder missing, id holds items_holder here and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
