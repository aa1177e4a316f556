/*
 * Binds the contents of R.layout.custom_quiz_builder_popup_window_items, two TextViews, once they
 * have been inflated straight into a caller's ViewGroup. The only inflate overload adds the layout
 * to the parent and binds against that parent, so getRoot returns the parent and not a view of the
 * layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizBuilderPopupWindowItemsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView subjects;

  /**
   * Private; only bind creates instances.
   */
  private CustomQuizBuilderPopupWindowItemsBinding(@NonNull View rootView, @NonNull TextView remove,
      @NonNull TextView subjects) {
    this.rootView = rootView;
    this.remove = remove;
    this.subjects = subjects;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderPopupWindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      ErrorLogger.log("parent");
      return null;
    }
    // The two-argument inflate attaches to parent and returns parent, so the lookups in bind
    // search the parent's children for remove and subjects.
    inflater.inflate(R.layout.custom_quiz_builder_popup_window_items, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomQuizBuilderPopupWindowItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = ViewBindings.findChildViewById(rootView, id);
      if (subjects == null) {
        break missingId;
      }

      // rootView is kept uncast, so any View whose children hold both IDs is accepted.
      return new CustomQuizBuilderPopupWindowItemsBinding(rootView, remove, subjects);
    }
    // Reached when remove or subjects is absent under the root. The first missing ID is logged and
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
