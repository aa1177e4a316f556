/*
 * Binds the item_pending_invite card, whose MaterialCardView root holds accept and decline
 * MaterialButtons and an invite TextView. inflate creates the view tree and passes it to bind.
 * bind resolves the three children in a fixed order and builds the binding only if all exist;
 * otherwise it logs and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemPendingInviteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final MaterialButton declineButton;

  @NonNull
  public final TextView inviteText;

  private ItemPendingInviteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton acceptButton, @NonNull MaterialButton declineButton,
      @NonNull TextView inviteText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.inviteText = inviteText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPendingInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller must place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendingInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pending_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPendingInviteBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor. The order
    // accept, decline, text decides which id is reported when several are missing. For example,
    // with both buttons absent the message names accept_button.
    missingId: {
      id = R.id.accept_button;
      // The generic lookup result is cast on assignment, so a view with this id that is not a
      // MaterialButton throws ClassCastException instead of reaching the logged path.
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.decline_button;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.invite_text;
      TextView inviteText = ViewBindings.findChildViewById(rootView, id);
      if (inviteText == null) {
        break missingId;
      }

      return new ItemPendingInviteBinding((MaterialCardView) rootView, acceptButton, declineButton,
          inviteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Callers receive a NullPointerException whenever a required child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
