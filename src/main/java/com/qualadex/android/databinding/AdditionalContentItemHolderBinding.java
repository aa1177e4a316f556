/*
 * Binds one item of the additional_content_item_holder layout: a ConstraintLayout root holding a
 * duration text, an image, an image card and a title. inflate produces the root and bind resolves
 * the four children by id, building the binding only when all are present. The first absent id is
 * reported, and a NullPointerException ends the call.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AdditionalContentItemHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assetDuration;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final CardView assetImageCard;

  @NonNull
  public final TextView assetTitle;

  private AdditionalContentItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assetDuration, @NonNull ImageView assetImage,
      @NonNull CardView assetImageCard, @NonNull TextView assetTitle) {
    this.rootView = rootView;
    this.assetDuration = assetDuration;
    this.assetImage = assetImage;
    this.assetImageCard = assetImageCard;
    this.assetTitle = assetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalContentItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view. When the root will later be added to a container, use the
    // three-argument overload with that container and false: the root then gets the container's
    // layout params without being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalContentItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.additional_content_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind does not inflate; it accepts an already inflated root, so a view created elsewhere can be
   * wrapped the same way.
   */
  @NonNull
  public static AdditionalContentItemHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.asset_duration;
      TextView assetDuration = ViewBindings.findChildViewById(rootView, id);
      if (assetDuration == null) {
        break missingId;
      }
      id = R.id.asset_image;
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }
      id = R.id.asset_image_card;
      CardView assetImageCard = ViewBindings.findChildViewById(rootView, id);
      if (assetImageCard == null) {
        break missingId;
      }
      id = R.id.asset_title;
      TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }
      // The root cast happens here, after the lookups. A root of another type therefore surfaces
      // as ClassCastException only once every child id has been found.
      return new AdditionalContentItemHolderBinding((ConstraintLayout) rootView, assetDuration,
          assetImage, assetImageCard, assetTitle);
    }
    // The missing id is turned into its resource name for the report, and NullPointerException is
    // thrown.
    ErrorLogger.reportError("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
