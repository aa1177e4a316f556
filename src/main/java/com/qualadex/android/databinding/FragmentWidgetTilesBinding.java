/*
 * Binds the fragment_widget_tiles layout, whose root is a ConstraintLayout holding an included
 * header and a RecyclerView. inflate inflates the layout unattached, optionally adds it to the
 * parent, and then calls bind. bind finds the header view and wraps it in its own
 * WidgetHeaderBinding, then finds the RecyclerView. If either view is missing, bind logs and
 * throws NullPointerException naming the first absent id.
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

public final class FragmentWidgetTilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included header, created by WidgetHeaderBinding.bind on the view found
   * under R.id.header.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWidgetTilesBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentWidgetTilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the layout root, not the parent, is what bind receives. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_tiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetTilesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, so anything that call throws surfaces before
      // recycler_view is even looked up.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentWidgetTilesBinding((ConstraintLayout) rootView, binding_header,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
