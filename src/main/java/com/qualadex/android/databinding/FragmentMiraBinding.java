/*
 * Wraps the fragment_mira layout: a chat input area, an empty-state group, a list and two included
 * sub-layouts, all exposed as typed final fields. inflate produces the view tree and bind resolves
 * every child in a fixed order. The header and shortcuts children are wrapped in their own binding
 * objects through MiraHeaderBinding.bind and FlashcardShortcutsItemBinding.bind. Only after all
 * lookups succeed does the private constructor run. Otherwise bind logs and throws with the name
 * of the first missing ID. backdropView is the root view itself rather than a looked-up child.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentMiraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout backdropView;

  @NonNull
  public final MaterialCardView chatInputCard;

  @NonNull
  public final TextInputLayout chatInputLayout;

  @NonNull
  public final TextInputEditText chatInputText;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateMessageLine1;

  @NonNull
  public final TextView emptyStateMessageLine2;

  /**
   * This holds a nested binding for the included header rather than a plain view, so callers reach
   * the header's children through this object.
   */
  @NonNull
  public final MiraHeaderBinding header;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is also a nested binding, built from the shortcuts view; its children are reached through
   * this object, not through fields here.
   */
  @NonNull
  public final FlashcardShortcutsItemBinding shortcuts;

  private FragmentMiraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backdropView, @NonNull MaterialCardView chatInputCard,
      @NonNull TextInputLayout chatInputLayout, @NonNull TextInputEditText chatInputText,
      @NonNull ConstraintLayout emptyState, @NonNull ImageView emptyStateImage,
      @NonNull TextView emptyStateMessageLine1, @NonNull TextView emptyStateMessageLine2,
      @NonNull MiraHeaderBinding header, @NonNull ConstraintLayout inputLayout,
      @NonNull RecyclerView recyclerView, @NonNull FlashcardShortcutsItemBinding shortcuts) {
    this.rootView = rootView;
    this.backdropView = backdropView;
    this.chatInputCard = chatInputCard;
    this.chatInputLayout = chatInputLayout;
    this.chatInputText = chatInputText;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateMessageLine1 = emptyStateMessageLine1;
    this.emptyStateMessageLine2 = emptyStateMessageLine2;
    this.header = header;
    this.inputLayout = inputLayout;
    this.recyclerView = recyclerView;
    this.shortcuts = shortcuts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached, and the attach below
    // happens only when attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_mira, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiraBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so at a break it names exactly the child that was not
    // found.
    missingId: {
      // This uses the root itself, so no lookup or break happens here; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout backdropView = (ConstraintLayout) rootView;
      // The order of the checks decides which ID is reported: if chat_input_card and recycler_view
      // are both absent, only chat_input_card is named.
      id = R.id.chat_input_card;
      MaterialCardView chatInputCard = ViewBindings.findChildViewById(rootView, id);
      if (chatInputCard == null) {
        break missingId;
      }

      id = R.id.chat_input_layout;
      TextInputLayout chatInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatInputLayout == null) {
        break missingId;
      }

      id = R.id.chat_input_text;
      TextInputEditText chatInputText = ViewBindings.findChildViewById(rootView, id);
      if (chatInputText == null) {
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

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the header's own view is checked for null here; anything MiraHeaderBinding.bind
      // throws propagates out of this method without passing through the missing-ID path below.
      MiraHeaderBinding headerBinding = MiraHeaderBinding.bind(header);

      id = R.id.input_layout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shortcuts;
      View shortcuts = ViewBindings.findChildViewById(rootView, id);
      if (shortcuts == null) {
        break missingId;
      }
      // As with the header, id already points at shortcuts, and an exception from the nested bind
      // leaves this method directly.
      FlashcardShortcutsItemBinding shortcutsBinding = FlashcardShortcutsItemBinding.bind(shortcuts);

      // Both nested bindings are passed in place of their raw views, so the raw header and
      // shortcuts views are not kept as fields.
      return new FragmentMiraBinding((ConstraintLayout) rootView, backdropView, chatInputCard,
          chatInputLayout, chatInputText, emptyState, emptyStateImage, emptyStateMessageLine1,
          emptyStateMessageLine2, headerBinding, inputLayout, recyclerView, shortcutsBinding);
    }
    // The message is logged through ErrorLogger.log and then thrown as a NullPointerException, so
    // no caller ever sees a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
