/*
 * Binds the dialog_share_free_trial layout: bind looks up four children of the ConstraintLayout
 * root in a fixed order and keeps them as public fields. The email_address child is not stored
 * directly; it is wrapped in its own InputFieldBinding, so its inner views are reached through
 * that nested binding. Both inflate overloads end in bind, optionally adding the new root to a
 * parent first.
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

public final class DialogShareFreeTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputFieldBinding emailAddress;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogShareFreeTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputFieldBinding emailAddress, @NonNull TextView info, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emailAddress = emailAddress;
    this.info = info;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DialogShareFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DialogShareFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DialogShareFreeTrialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.email_address;
      // The email_address view is fetched as a plain View and then handed to
      // InputFieldBinding.bind, whose result is stored in place of the view itself.
      View emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }
      InputFieldBinding binding_emailAddress = InputFieldBinding.bind(emailAddress);

      // id is reassigned before each lookup so that, on a break, it holds the ID that was not
      // found. For example, if info is absent after email_address was found, id equals R.id.info
      // and the message names info.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
      // another type; that case bypasses the missing-view report.
      return new DialogShareFreeTrialBinding((ConstraintLayout) rootView, binding_emailAddress,
          info, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
