/*
 * Binds the fragment_widget_performance_overall layout, whose root is a FrameLayout, to a header
 * sub-binding, a LinearLayoutCompat and a second FrameLayout. inflate creates the root and calls
 * bind. bind resolves header, item_holder and widget_click in that order and constructs the
 * instance only when all three exist. The first missing ID is logged and then thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetPerformanceOverallBinding implements ViewBinding {
  /**
   * Declared as FrameLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final LinearLayoutCompat itemHolder;

  /**
   * A descendant found by ID, so it is a different object from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout widgetClick;

  private FragmentWidgetPerformanceOverallBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull LinearLayoutCompat itemHolder,
      @NonNull FrameLayout widgetClick) {
    this.rootView = rootView;
    this.header = header;
    this.itemHolder = itemHolder;
    this.widgetClick = widgetClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must accept the added root; the root passed to bind is the
    // same view in both cases.
    View root = inflater.inflate(R.layout.fragment_widget_performance_overall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding bind(@NonNull View rootView) {
    int id;
    // A failure on item_holder still leaves the header sub-binding built, because header is
    // resolved first.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.item_holder;
      LinearLayoutCompat itemHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemHolder == null) {
        break missingId;
      }

      id = R.id.widget_click;
      FrameLayout widgetClick = ViewBindings.findChildViewById(rootView, id);
      if (widgetClick == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all three lookups
      // have succeeded.
      return new FragmentWidgetPerformanceOverallBinding((FrameLayout) rootView, binding_header,
          itemHolder, widgetClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Callers must handle a NullPointerException when a required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
