/*
 * Binds the fragment_widget_checklist layout, a FrameLayout whose required child is an included
 * next-up list holder. bind finds that child and wraps it in a NextUpListHolderBinding, which is
 * the class's one field besides the root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetChecklistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding, so callers reach the list holder's views through it rather than through this
   * class.
   */
  @NonNull
  public final NextUpListHolderBinding nextUpListHolder;

  private FragmentWidgetChecklistBinding(@NonNull FrameLayout rootView,
      @NonNull NextUpListHolderBinding nextUpListHolder) {
    this.rootView = rootView;
    this.nextUpListHolder = nextUpListHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the error path can only report next_up_list_holder.
   */
  @NonNull
  public static FragmentWidgetChecklistBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    missingId: {
      id = R.id.next_up_list_holder;
      View nextUpListHolder = ViewBindings.findChildViewById(rootView, id);
      if (nextUpListHolder == null) {
        break missingId;
      }
      // NextUpListHolderBinding.bind runs on the found view, and the FrameLayout cast of the root
      // comes after it, so that bind's work happens before a wrong root type is detected.
      NextUpListHolderBinding binding_nextUpListHolder = NextUpListHolderBinding.bind(nextUpListHolder);

      return new FragmentWidgetChecklistBinding((FrameLayout) rootView,
          binding_nextUpListHolder);
    }
    // getResourceName supplies the readable id name for both the log and the exception.
    ErrorLogger.log("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
  }
}
