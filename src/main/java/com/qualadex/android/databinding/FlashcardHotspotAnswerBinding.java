/*
 * Binds the flashcard_hotspot_answer layout, a FrameLayout root with four required children: an
 * image, an info TextView and two target ImageViews, hotspot_target and hotspot_target_correct.
 * inflate inflates the layout unattached, attaches it on request and calls bind. bind looks the
 * children up in a fixed order inside a labeled block, and the first one missing ends the search.
 * It then logs and throws instead of returning a binding, so a caller that gets a binding can rely
 * on every field being non-null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardHotspotAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hotspotImage;

  @NonNull
  public final TextView hotspotInfo;

  @NonNull
  public final ImageView hotspotTarget;

  @NonNull
  public final ImageView hotspotTargetCorrect;

  private FlashcardHotspotAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView hotspotImage, @NonNull TextView hotspotInfo,
      @NonNull ImageView hotspotTarget, @NonNull ImageView hotspotTargetCorrect) {
    this.rootView = rootView;
    this.hotspotImage = hotspotImage;
    this.hotspotInfo = hotspotInfo;
    this.hotspotTarget = hotspotTarget;
    this.hotspotTargetCorrect = hotspotTargetCorrect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardHotspotAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardHotspotAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, which lets parent supply layout
    // params while inflate still returns this layout's root.
    View root = inflater.inflate(R.layout.flashcard_hotspot_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FlashcardHotspotAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, info, target, target_correct, so if several are missing only
    // the first in that order is reported.
    missingId: {
      id = R.id.hotspot_image;
      ImageView hotspotImage = ViewBindings.findChildViewById(rootView, id);
      if (hotspotImage == null) {
        break missingId;
      }

      id = R.id.hotspot_info;
      TextView hotspotInfo = ViewBindings.findChildViewById(rootView, id);
      if (hotspotInfo == null) {
        break missingId;
      }

      id = R.id.hotspot_target;
      ImageView hotspotTarget = ViewBindings.findChildViewById(rootView, id);
      if (hotspotTarget == null) {
        break missingId;
      }

      id = R.id.hotspot_target_correct;
      ImageView hotspotTargetCorrect = ViewBindings.findChildViewById(rootView, id);
      if (hotspotTargetCorrect == null) {
        break missingId;
      }

      // This line is reached only when all four lookups succeeded. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new FlashcardHotspotAnswerBinding((FrameLayout) rootView, hotspotImage, hotspotInfo,
          hotspotTarget, hotspotTargetCorrect);
    }
    // getResourceName turns the numeric id into Android's package:type/entry form, so a missing
    // hotspot_info is reported as com.qualadex.android:id/hotspot_info. The same text is then
    // passed to ErrorLogger.logError and used as the NullPointerException message.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
