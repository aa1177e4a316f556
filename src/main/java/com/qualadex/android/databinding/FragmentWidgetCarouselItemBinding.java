/*
 * Binds the fragment_widget_carousel_item layout, a LinearLayout holding an included header and a
 * RecyclerView. inflate produces the view, and bind finds the two children, turning the header
 * root into a nested WidgetHeaderBinding before the private constructor stores both.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetCarouselItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included header; callers reach its views through it.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWidgetCarouselItemBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation; addView runs only when attachToParent is
   * true, and it runs before bind.
   */
  @NonNull
  public static FragmentWidgetCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCarouselItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped before recycler_view is checked, so the nested bind runs even when
      // the RecyclerView later turns out to be missing.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentWidgetCarouselItemBinding((LinearLayout) rootView, binding_header,
          recyclerView);
    }
    // The message is built once from the id left by the break and reused for both the log call and
    // the exception.
    String message = "Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id));
    ErrorLogger.log(message);
    throw new NullPointerException(message);
  }
}
