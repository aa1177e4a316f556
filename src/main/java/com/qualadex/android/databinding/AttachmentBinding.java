/*
 * Wraps an inflated attachment layout, giving callers its LinearLayout root plus a clickable
 * frame, a description text and two image views. Both inflate overloads end in bind, which looks
 * up the four children by id in field order and builds the binding only when every one is found. A
 * missing child is logged by resource name and raised as NullPointerException, so no half-filled
 * binding ever reaches a caller. The view references are set once by the private constructor and
 * never change.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout attachmentClickable;

  @NonNull
  public final TextView attachmentDescription;

  @NonNull
  public final ImageView attachmentPlay;

  @NonNull
  public final ImageView attachmentThumb;

  private AttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout attachmentClickable, @NonNull TextView attachmentDescription,
      @NonNull ImageView attachmentPlay, @NonNull ImageView attachmentThumb) {
    this.rootView = rootView;
    this.attachmentClickable = attachmentClickable;
    this.attachmentDescription = attachmentDescription;
    this.attachmentPlay = attachmentPlay;
    this.attachmentThumb = attachmentThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run clickable, description, play, thumb; if both attachment_play and
      // attachment_thumb are missing, id stops at attachment_play and only that name is reported.
      id = R.id.attachment_clickable;
      FrameLayout attachmentClickable = ViewBindings.findChildViewById(rootView, id);
      if (attachmentClickable == null) {
        break missingId;
      }

      id = R.id.attachment_description;
      TextView attachmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDescription == null) {
        break missingId;
      }

      id = R.id.attachment_play;
      ImageView attachmentPlay = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPlay == null) {
        break missingId;
      }

      id = R.id.attachment_thumb;
      ImageView attachmentThumb = ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumb == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here, only after
      // all four children were found.
      return new AttachmentBinding((LinearLayout) rootView, attachmentClickable,
          attachmentDescription, attachmentPlay, attachmentThumb);
    }
    // Logs the missing view and then throws, so a broken layout fails here and names its cause.
    String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    ErrorLogger.log(message);
    throw new NullPointerException(message);
  }
}
