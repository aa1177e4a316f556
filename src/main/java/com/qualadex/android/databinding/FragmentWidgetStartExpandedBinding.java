/*
 * Binds the expanded start widget layout: a button, a close image, and a ContentSmartView with its
 * NestedScrollView holder, all under a ConstraintLayout root. inflate creates the tree, adds it to
 * a parent on request, and calls bind. bind finds each view by ID and returns an immutable binding
 * only when all four are present. Otherwise it logs and throws with the first missing view's
 * resource name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentWidgetStartExpandedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ContentSmartView content;

  /**
   * content and contentHolder are looked up separately under the root; bind does not check that
   * the content sits inside the scroll holder.
   */
  @NonNull
  public final NestedScrollView contentHolder;

  private FragmentWidgetStartExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageView close, @NonNull ContentSmartView content,
      @NonNull NestedScrollView contentHolder) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.content = content;
    this.contentHolder = contentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached and without a parent for its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachment off, so it only supplies the root's layout parameters; the
    // addView call below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_start_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Order is button, close, content, content_holder; id is reassigned before each check, so if
      // close and content are both missing, close is named.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      ContentSmartView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_holder;
      NestedScrollView contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ConstraintLayout; any other type throws
      // ClassCastException instead of reaching the report below.
      return new FragmentWidgetStartExpandedBinding((ConstraintLayout) rootView, button, close,
          content, contentHolder);
    }
    // Logs and throws with the same message built from getResourceName of the last id tried.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
