/*
 * Binds the item_chat_bubble_loading layout, whose ConstraintLayout root contains a FrameLayout
 * under R.id.loading, a message text view and a progress bar. inflate creates the tree and calls
 * bind, which resolves the three ids in a fixed order and then constructs the binding with final
 * fields.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemChatBubbleLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout child, distinct from the root, which is a ConstraintLayout in this binding.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar progressBar;

  private ItemChatBubbleLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loading, @NonNull TextView loadingMessage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingMessage = loadingMessage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; addView does it below and fails on a null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_bubble_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // The checks run in the order loading, loading_message, progress_bar; the first absent one
      // is the id that gets reported.
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_message;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All three views are non-null at this point; only the ConstraintLayout cast can still fail.
      return new ItemChatBubbleLoadingBinding((ConstraintLayout) rootView, loading, loadingMessage,
          progressBar);
    }
    // Reached only after a failed lookup. It logs the missing view's resource name and throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
