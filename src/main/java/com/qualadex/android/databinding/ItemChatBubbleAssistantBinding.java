/*
 * Binds the item_chat_bubble_assistant layout, whose ConstraintLayout root holds a WebView under
 * chat_bubble_text, an inner ConstraintLayout, a LinearLayout rating container, a FlexboxLayout of
 * suggestions and two image buttons. The inflate methods create the tree and delegate to bind,
 * which resolves the six children by id and then calls the private constructor. The fields are
 * final, so a binding always refers to the views of the single tree it was built from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemChatBubbleAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a WebView rather than a TextView, so its content is set through WebView loading calls,
   * not setText.
   */
  @NonNull
  public final WebView chatBubbleText;

  /**
   * An inner ConstraintLayout found by its own id, separate from rootView even though both are of
   * the same class.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final FlexboxLayout suggestionsContainer;

  @NonNull
  public final ImageButton thumbsDownButton;

  @NonNull
  public final ImageButton thumbsUpButton;

  private ItemChatBubbleAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView chatBubbleText, @NonNull ConstraintLayout content,
      @NonNull LinearLayout ratingContainer, @NonNull FlexboxLayout suggestionsContainer,
      @NonNull ImageButton thumbsDownButton, @NonNull ImageButton thumbsUpButton) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
    this.content = content;
    this.ratingContainer = ratingContainer;
    this.suggestionsContainer = suggestionsContainer;
    this.thumbsDownButton = thumbsDownButton;
    this.thumbsUpButton = thumbsUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; with no parent, the inflater gives it no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the optional addView step below does, and it requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_bubble_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // Checks run from chat_bubble_text to thumbs_up_button, so if several views are absent the
      // first in that sequence is the one reported.
      id = R.id.chat_bubble_text;
      WebView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.suggestions_container;
      FlexboxLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.thumbs_down_button;
      ImageButton thumbsDownButton = ViewBindings.findChildViewById(rootView, id);
      if (thumbsDownButton == null) {
        break missingId;
      }

      id = R.id.thumbs_up_button;
      ImageButton thumbsUpButton = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpButton == null) {
        break missingId;
      }

      // Reached only with all six views non-null; casting the root to ConstraintLayout is the last
      // step that can throw.
      return new ItemChatBubbleAssistantBinding((ConstraintLayout) rootView, chatBubbleText,
          content, ratingContainer, suggestionsContainer, thumbsDownButton, thumbsUpButton);
    }
    // Reached only after a failed lookup. It logs the missing id's resource name and throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
