/*
 * Binds the popup_menu_thread layout, whose root MaterialCardView holds a remove text view.
 * inflate builds the tree and bind stores the root and remove in final fields. The root is exposed
 * twice, through getRoot and as popupWindowList.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PopupMenuThreadBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root by cast.
   */
  @NonNull
  public final MaterialCardView popupWindowList;

  @NonNull
  public final TextView remove;

  private PopupMenuThreadBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView popupWindowList, @NonNull TextView remove) {
    this.rootView = rootView;
    this.popupWindowList = popupWindowList;
    this.remove = remove;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_menu_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuThreadBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done for popupWindowList; the root is cast instead. So this view can never be
      // reported missing, and a root that is not a MaterialCardView fails here with
      // ClassCastException before remove is searched.
      MaterialCardView popupWindowList = (MaterialCardView) rootView;

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new PopupMenuThreadBinding((MaterialCardView) rootView, popupWindowList, remove);
    }
    // remove is the only lookup, so it is the only id this path can report.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
