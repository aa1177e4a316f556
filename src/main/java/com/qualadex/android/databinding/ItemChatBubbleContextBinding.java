/*
 * Binds the item_chat_bubble_context layout, giving typed access to its ConstraintLayout root and
 * three children: a text view, a divider and a show-more-less text view. inflate creates the tree
 * and passes it to bind, which looks up the three ids in order and then builds the binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemChatBubbleContextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatBubbleText;

  @NonNull
  public final View divider;

  /**
   * Typed as TextView, so the view the layout puts under R.id.show_more_less_button has to be a
   * TextView or subclass for bind to assign it.
   */
  @NonNull
  public final TextView showMoreLessButton;

  private ItemChatBubbleContextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatBubbleText, @NonNull View divider,
      @NonNull TextView showMoreLessButton) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
    this.divider = divider;
    this.showMoreLessButton = showMoreLessButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleContextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call, which throws if attachToParent is true
    // but parent is null.
    View root = inflater.inflate(R.layout.item_chat_bubble_context, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleContextBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.chat_bubble_text;
      TextView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      // The divider is typed as plain View, so any view class is accepted under that id.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.show_more_less_button;
      TextView showMoreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLessButton == null) {
        break missingId;
      }

      // Reached once all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemChatBubbleContextBinding((ConstraintLayout) rootView, chatBubbleText, divider,
          showMoreLessButton);
    }
    // Reached only after a failed lookup. It logs the missing view's resource name and throws
    // NullPointerException, so callers must handle it.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
