/*
 * Binds the fragment_widget_todo_list layout, a FrameLayout root that holds one included view
 * under R.id.next_up_list_holder. inflate inflates the layout without attaching it, adds it to the
 * parent when asked, and hands the root to bind. bind finds the included view and wraps it in a
 * NextUpListHolderBinding. If the view is absent, bind logs its resource name and throws
 * NullPointerException.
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

public final class FragmentWidgetTodoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included list holder, so its child views are reached through this field
   * rather than looked up again.
   */
  @NonNull
  public final NextUpListHolderBinding nextUpListHolder;

  private FragmentWidgetTodoListBinding(@NonNull FrameLayout rootView,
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
  public static FragmentWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root itself. Attaching is done only by
    // the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetTodoListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.next_up_list_holder;
      View nextUpListHolder = ViewBindings.findChildViewById(rootView, id);
      if (nextUpListHolder == null) {
        break missingId;
      }
      // Any exception from binding the nested layout propagates unchanged, without passing through
      // the missing-id message below.
      NextUpListHolderBinding binding_nextUpListHolder = NextUpListHolderBinding.bind(nextUpListHolder);

      // The cast requires the layout root to be a FrameLayout, and any other root type fails with
      // ClassCastException.
      return new FragmentWidgetTodoListBinding((FrameLayout) rootView, binding_nextUpListHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
