/*
 * Binds the fragment_widget_catalog layout, a ConstraintLayout with an included header and the
 * catalog RecyclerView. Both inflate overloads end in bind. bind finds the header root, wraps it
 * in a WidgetHeaderBinding, finds recycler_view_catalog and passes all three to the private
 * constructor.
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

public final class FragmentWidgetCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WidgetHeaderBinding header;

  /**
   * Looked up under recycler_view_catalog, not recycler_view, so the layout must use that id.
   */
  @NonNull
  public final RecyclerView recyclerViewCatalog;

  private FragmentWidgetCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull RecyclerView recyclerViewCatalog) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerViewCatalog = recyclerViewCatalog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it; with false,
   * the parent only shapes the root's layout params.
   */
  @NonNull
  public static FragmentWidgetCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * header is checked before recycler_view_catalog; if both were absent, id would hold R.id.header
   * when the block is left, so that name is reported.
   */
  @NonNull
  public static FragmentWidgetCatalogBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.recycler_view_catalog;
      RecyclerView recyclerViewCatalog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatalog == null) {
        break missingId;
      }

      return new FragmentWidgetCatalogBinding((ConstraintLayout) rootView, binding_header,
          recyclerViewCatalog);
    }
    // getResourceName turns the id left by the break into its package:type/entry name for both the
    // log and the exception.
    ErrorLogger.log("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
  }
}
