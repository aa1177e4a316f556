/*
 * Binds the fragment_topic layout, whose root is a CustomCoordinatorLayout, to fields for its
 * recycler view and topic container. Inflation goes through bind, which takes the root as
 * floatingActionMenuView and then looks up the two children. floatingActionMenuView and getRoot
 * refer to the same object.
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
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

public final class FragmentTopicBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final CustomCoordinatorLayout floatingActionMenuView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topic;

  private FragmentTopicBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout floatingActionMenuView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout topic) {
    this.rootView = rootView;
    this.floatingActionMenuView = floatingActionMenuView;
    this.recyclerView = recyclerView;
    this.topic = topic;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a tree with no parent and leaves it unattached; callers add getRoot to a container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup, so a root of another type throws ClassCastException
    // and id is never read; every break happens after id was assigned.
    missingId: {
      // The root view itself serves as the floating action menu view.
      CustomCoordinatorLayout floatingActionMenuView = (CustomCoordinatorLayout) rootView;

      // recycler_view is checked before topic, so if both are absent the log names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topic;
      ConstraintLayout topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      return new FragmentTopicBinding((CustomCoordinatorLayout) rootView,
          floatingActionMenuView, recyclerView, topic);
    }
    // id holds recycler_view or topic, whichever lookup failed first, and NullPointerException is
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
