/*
 * Wraps the menu_action_item_overflow layout: a FrameLayout root with an icon, a CardView under
 * item_view and a text view. bind looks the three up in that order. It returns a binding only when
 * all are present; otherwise it logs and throws a NullPointerException naming the first missing
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class MenuActionItemOverflowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * The lookup below returns a CardView under the item_view id. If the view under that id is
   * another type, the assignment fails with ClassCastException.
   */
  @NonNull
  public final CardView itemView;

  @NonNull
  public final TextView text;

  private MenuActionItemOverflowBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull CardView itemView, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemView = itemView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionItemOverflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionItemOverflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached. Attaching is done by addView when
    // requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.menu_action_item_overflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionItemOverflowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_view;
      CardView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when icon, item_view and text were all found. The root must be a FrameLayout
      // for this cast.
      return new MenuActionItemOverflowBinding((FrameLayout) rootView, icon, itemView, text);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
