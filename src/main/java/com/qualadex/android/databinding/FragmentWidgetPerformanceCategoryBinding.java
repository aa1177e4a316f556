/*
 * Binds the fragment_widget_performance_category layout to typed references for a card, a header
 * sub-binding, a lock overlay with its icon and text, a RecyclerView, a button and a clickable
 * frame. The inflate overloads create the root and delegate to bind. bind resolves eight child IDs
 * in a fixed order and stops at the first one missing. Only after all eight succeed does the
 * private constructor receive the references, so the fields are set once and never change.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetPerformanceCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final WidgetHeaderBinding header;

  /**
   * A descendant found by ID and a separate object from rootView, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout lockOverlay;

  /**
   * Found by searching from the root, not from lockOverlay, so bind accepts this icon wherever it
   * sits below the root.
   */
  @NonNull
  public final ImageView lockOverlayIcon;

  @NonNull
  public final TextView lockOverlayText;

  @NonNull
  public final RecyclerView recyclerViewProgressCategory;

  @NonNull
  public final MaterialButton viewAllButton;

  /**
   * Looked up by the widget_click ID; bind checks only that the view exists and is a FrameLayout.
   */
  @NonNull
  public final FrameLayout widgetClick;

  private FragmentWidgetPerformanceCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull WidgetHeaderBinding header,
      @NonNull ConstraintLayout lockOverlay, @NonNull ImageView lockOverlayIcon,
      @NonNull TextView lockOverlayText, @NonNull RecyclerView recyclerViewProgressCategory,
      @NonNull MaterialButton viewAllButton, @NonNull FrameLayout widgetClick) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.lockOverlay = lockOverlay;
    this.lockOverlayIcon = lockOverlayIcon;
    this.lockOverlayText = lockOverlayText;
    this.recyclerViewProgressCategory = recyclerViewProgressCategory;
    this.viewAllButton = viewAllButton;
    this.widgetClick = widgetClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true; bind
    // always receives the root that inflate produced.
    View root = inflater.inflate(R.layout.fragment_widget_performance_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The order of IDs decides which name is reported; e.g. with lock_overlay_icon and
    // widget_click both absent, the block breaks at lock_overlay_icon and never checks
    // widget_click.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's own children are resolved inside WidgetHeaderBinding.bind before the
      // remaining lookups continue.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lock_overlay;
      ConstraintLayout lockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlay == null) {
        break missingId;
      }

      id = R.id.lock_overlay_icon;
      ImageView lockOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayIcon == null) {
        break missingId;
      }

      id = R.id.lock_overlay_text;
      TextView lockOverlayText = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayText == null) {
        break missingId;
      }

      id = R.id.recycler_view_progress_category;
      // findChildViewById is generic, so the assignment casts the found view; a view of another
      // class with this ID throws ClassCastException instead of taking the missing-ID path.
      RecyclerView recyclerViewProgressCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProgressCategory == null) {
        break missingId;
      }

      id = R.id.view_all_button;
      MaterialButton viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      id = R.id.widget_click;
      FrameLayout widgetClick = ViewBindings.findChildViewById(rootView, id);
      if (widgetClick == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; lockOverlayIcon and
      // lockOverlayText have different types, so the compiler catches a swap of those two.
      return new FragmentWidgetPerformanceCategoryBinding((ConstraintLayout) rootView, cardView,
          binding_header, lockOverlay, lockOverlayIcon, lockOverlayText,
          recyclerViewProgressCategory, viewAllButton, widgetClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // NullPointerException is thrown after logging, so callers must handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
