/*
 * Binds the image_fullscreen_instruction layout, a LinearLayout root with two TextViews found
 * under R.id.lbl_pinch_drag and R.id.missing_image. inflate inflates the layout unattached,
 * optionally adds it to a parent, and passes the root to bind. bind looks up both views in that
 * order and builds the binding only if both exist. Otherwise it logs and throws
 * NullPointerException for the first id not found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ImageFullscreenInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPinchDrag;

  @NonNull
  public final TextView missingImage;

  private ImageFullscreenInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPinchDrag, @NonNull TextView missingImage) {
    this.rootView = rootView;
    this.lblPinchDrag = lblPinchDrag;
    this.missingImage = missingImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFullscreenInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFullscreenInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value given to bind is always the layout root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.image_fullscreen_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFullscreenInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.lbl_pinch_drag;
      TextView lblPinchDrag = ViewBindings.findChildViewById(rootView, id);
      if (lblPinchDrag == null) {
        break missingId;
      }

      // Checked only after lbl_pinch_drag is found, so when both views are absent the error names
      // lbl_pinch_drag.
      id = R.id.missing_image;
      TextView missingImage = ViewBindings.findChildViewById(rootView, id);
      if (missingImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ImageFullscreenInstructionBinding((LinearLayout) rootView, lblPinchDrag,
          missingImage);
    }
    // getResourceName renders the id held at exit as its package:type/entry name for the log line
    // and the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId)); throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
