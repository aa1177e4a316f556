/*
 * Binds the invite-friend dialog layout: a LinearLayout root with one TextInputEditText under
 * code_input, exposed as codeInput. The inflate overloads build the layout and pass the root to
 * bind. When code_input is absent, bind logs the message and then throws a NullPointerException
 * naming that resource.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DialogInviteFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is declared as TextInputEditText, so the view under code_input must be one. Otherwise the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText codeInput;

  private DialogInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText codeInput) {
    this.rootView = rootView;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root are not resolved, so whoever adds the
    // view must supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned for bind. attachToParent attaches
    // through addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteFriendBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labelled block has one exit: it breaks when code_input is missing and
    // returns a binding otherwise.
    missingId: {
      id = R.id.code_input;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // The cast runs after code_input is found, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      return new DialogInviteFriendBinding((LinearLayout) rootView, codeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " .concat(missingId));
    throw new NullPointerException("Missing required view with ID: " .concat(missingId));
  }
}
