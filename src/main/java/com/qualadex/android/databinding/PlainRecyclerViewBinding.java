/*
 * Binds the plain_recycler_view layout, a FrameLayout root with one RecyclerView child. inflate
 * creates the tree and bind resolves the RecyclerView into a final field. Callers reach the list
 * through recyclerView and place the frame through getRoot.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class PlainRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PlainRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, giving a detached frame.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlainRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterward by addView rather than passed to inflate. This way bind
    // always receives the layout's own FrameLayout root instead of parent.
    View root = inflater.inflate(R.layout.plain_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlainRecyclerViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // With a single lookup, a null result means recycler_view is not under the root. Its name is
    // logged and NullPointerException is thrown.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind is given a root of another type.
      return new PlainRecyclerViewBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
