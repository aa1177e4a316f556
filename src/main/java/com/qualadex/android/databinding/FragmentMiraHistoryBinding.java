/*
 * Wraps the fragment_mira_history layout: a list, a sort toggle, a toolbar, an empty-state group
 * with its own new-thread button, and an included header. inflate builds the view tree and passes
 * it to bind. bind checks each required child in a fixed order and wraps the header through
 * MiraHeaderBinding.bind. It constructs the binding only when every lookup succeeds, and otherwise
 * logs and throws, naming the first missing ID. backdropView is the root itself, not a looked-up
 * child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentMiraHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout backdropView;

  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateMessageLine1;

  @NonNull
  public final TextView emptyStateMessageLine2;

  /**
   * This is separate from newThreadButton: the two have distinct IDs, and bind requires both to be
   * present.
   */
  @NonNull
  public final MaterialCardView emptyStateNewThreadButton;

  @NonNull
  public final ImageView emptyStateNewThreadIcon;

  /**
   * This holds a nested binding built from the header view, so the header's children are reached
   * through it.
   */
  @NonNull
  public final MiraHeaderBinding header;

  @NonNull
  public final MaterialCardView newThreadButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sortToggle;

  @NonNull
  public final View topDivider;

  private FragmentMiraHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backdropView, @NonNull FrameLayout bottomToolbar,
      @NonNull ConstraintLayout emptyState, @NonNull ImageView emptyStateImage,
      @NonNull TextView emptyStateMessageLine1, @NonNull TextView emptyStateMessageLine2,
      @NonNull MaterialCardView emptyStateNewThreadButton,
      @NonNull ImageView emptyStateNewThreadIcon, @NonNull MiraHeaderBinding header,
      @NonNull MaterialCardView newThreadButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView sortToggle, @NonNull View topDivider) {
    this.rootView = rootView;
    this.backdropView = backdropView;
    this.bottomToolbar = bottomToolbar;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateMessageLine1 = emptyStateMessageLine1;
    this.emptyStateMessageLine2 = emptyStateMessageLine2;
    this.emptyStateNewThreadButton = emptyStateNewThreadButton;
    this.emptyStateNewThreadIcon = emptyStateNewThreadIcon;
    this.header = header;
    this.newThreadButton = newThreadButton;
    this.recyclerView = recyclerView;
    this.sortToggle = sortToggle;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiraHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiraHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mira_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiraHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is updated before every lookup, so after a break it holds the one ID that was not found.
    missingId: {
      // Taken directly from the root, so this line cannot break out; a top view that is not a
      // ConstraintLayout throws ClassCastException instead.
      ConstraintLayout backdropView = (ConstraintLayout) rootView;
      // Lookups follow this order; for example, if both bottom_toolbar and top_divider are absent,
      // only bottom_toolbar is reported.
      id = R.id.bottom_toolbar;
      FrameLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_1;
      TextView emptyStateMessageLine1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine1 == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_2;
      TextView emptyStateMessageLine2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine2 == null) {
        break missingId;
      }

      // This is checked here in its own right, so a layout with new_thread_button but without
      // empty_state_new_thread_button still fails at this step.
      id = R.id.empty_state_new_thread_button;
      MaterialCardView emptyStateNewThreadButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateNewThreadButton == null) {
        break missingId;
      }

      id = R.id.empty_state_new_thread_icon;
      ImageView emptyStateNewThreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateNewThreadIcon == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only a null header view takes the missing-ID path; an exception from
      // MiraHeaderBinding.bind propagates straight out of this method.
      MiraHeaderBinding headerBinding = MiraHeaderBinding.bind(header);

      id = R.id.new_thread_button;
      MaterialCardView newThreadButton = ViewBindings.findChildViewById(rootView, id);
      if (newThreadButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort_toggle;
      TextView sortToggle = ViewBindings.findChildViewById(rootView, id);
      if (sortToggle == null) {
        break missingId;
      }

      // top_divider is the last check, so it is named only when every earlier child was found.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The nested header binding is passed instead of the raw header view, so the raw view is not
      // stored as a field.
      return new FragmentMiraHistoryBinding((ConstraintLayout) rootView, backdropView, bottomToolbar,
          emptyState, emptyStateImage, emptyStateMessageLine1, emptyStateMessageLine2,
          emptyStateNewThreadButton, emptyStateNewThreadIcon, headerBinding, newThreadButton,
          recyclerView, sortToggle, topDivider);
    }
    // getResourceName converts the int in id into its full resource name, which is used in both
    // the log entry and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Throwing here, rather than returning, keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
