/*
 * Binds the fragment_widget_mira layout, whose root is a MaterialCardView, to typed references for
 * a text input layout and its edit text. bind takes the root card itself as chatInputCard and
 * looks up the two text input views by ID. Only when both exist does it call the private
 * constructor. Either inflate overload inflates the layout and then delegates to bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetMiraBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Points to the same object as rootView, so changes made through either field affect the same
   * card.
   */
  @NonNull
  public final MaterialCardView chatInputCard;

  @NonNull
  public final TextInputLayout chatInputLayout;

  @NonNull
  public final TextInputEditText chatInputText;

  private FragmentWidgetMiraBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView chatInputCard, @NonNull TextInputLayout chatInputLayout,
      @NonNull TextInputEditText chatInputText) {
    this.rootView = rootView;
    this.chatInputCard = chatInputCard;
    this.chatInputLayout = chatInputLayout;
    this.chatInputText = chatInputText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetMiraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetMiraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_mira, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetMiraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root, not a descendant, so it comes from a cast rather than a lookup and
      // can never reach the missing-ID path; a root of another type throws ClassCastException.
      MaterialCardView chatInputCard = (MaterialCardView) rootView;

      // id is first assigned here, before any break, so a failure below reports either
      // chat_input_layout or chat_input_text.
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

      return new FragmentWidgetMiraBinding((MaterialCardView) rootView, chatInputCard,
          chatInputLayout, chatInputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // A missing view leaves the caller with a NullPointerException to handle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
