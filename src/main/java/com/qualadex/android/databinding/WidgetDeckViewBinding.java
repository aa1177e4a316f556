/*
 * Binds the widget_deck_view layout: a ConstraintLayout root holding an included header and a
 * RecyclerView. bind finds the header view and hands it to WidgetHeaderBinding.bind to get a
 * nested binding, then finds the RecyclerView. Both must exist, or the missing ID is logged and
 * NullPointerException is thrown. Callers reach the header's title, description and view_all
 * through the header field rather than through this class.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class WidgetDeckViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose root is the view found under the header ID in this layout.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private WidgetDeckViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeckViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeckViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_deck_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeckViewBinding bind(@NonNull View rootView) {
    // Break out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      // Looked up as a plain View because the nested bind checks its children and casts it to
      // ConstraintLayout.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // WidgetHeaderBinding.bind checks the header's own children and logs its own missing ID.
      // It then throws, so this method does not go on to look up recycler_view.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      // Reached only after the header binding is built, so a layout with both a broken header and
      // no list reports only the header problem.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new WidgetDeckViewBinding((ConstraintLayout) rootView, binding_header, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
