/*
 * Binds the item_chat_bubble_user layout, exposing its FrameLayout root and the single text view
 * under R.id.chat_bubble_text; inflate builds the tree and bind resolves that one child before
 * constructing the binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemChatBubbleUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chatBubbleText;

  private ItemChatBubbleUserBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chatBubbleText) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleUserBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below performs any attaching, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_chat_bubble_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleUserBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // With only one lookup, a failure always reports chat_bubble_text.
      id = R.id.chat_bubble_text;
      TextView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup succeeds and throws ClassCastException for a
      // root of another type.
      return new ItemChatBubbleUserBinding((FrameLayout) rootView, chatBubbleText);
    }
    // Reached only when chat_bubble_text was not found; its resource name goes into both the
    // logged message and the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
