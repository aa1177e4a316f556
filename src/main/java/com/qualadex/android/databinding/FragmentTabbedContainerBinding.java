/*
 * Wraps the tabbed container layout, whose FrameLayout root is its only bound view. inflate builds
 * R.layout.fragment_tabbed_container, and bind casts that root rather than looking anything up.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentTabbedContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private FragmentTabbedContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabbedContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabbedContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching when asked needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_tabbed_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabbedContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // container is the root itself, so container and getRoot() are the same FrameLayout. A root of
    // another type fails here with ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new FragmentTabbedContainerBinding((FrameLayout) rootView, container);
  }
}
