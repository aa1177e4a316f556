/*
 * Wraps the library_carousel_holder layout: a ConstraintLayout root and four required child views
 * found under it by id. Both inflate overloads end in bind, so every instance is built by bind.
 * bind looks the children up in a fixed order and creates the object only when all four are
 * present. The first absent id stops the search and is sent to the log and the exception, so no
 * partly filled binding is ever returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LibraryCarouselHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondaryTagName;

  @NonNull
  public final TextView viewAll;

  private LibraryCarouselHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCount, @NonNull RecyclerView recyclerView,
      @NonNull TextView secondaryTagName, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.itemCount = itemCount;
    this.recyclerView = recyclerView;
    this.secondaryTagName = secondaryTagName;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryCarouselHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryCarouselHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets the inflater build the root's layout params from parent
    // without adding the root to it. Attaching happens separately below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.library_carousel_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryCarouselHolderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still set to the id just tried. If several views
    // are absent, the first in the order item_count, recycler_view, secondary_tag_name, view_all
    // is the one reported.
    missingId: {
      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondary_tag_name;
      TextView secondaryTagName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTagName == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new LibraryCarouselHolderBinding((ConstraintLayout) rootView, itemCount, recyclerView,
          secondaryTagName, viewAll);
    }
    // Logs, e.g., "com.qualadex.android:id/item_count" when that view is absent; the caller then
    // receives a NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
