/*
 * Wraps the view tree of R.layout.custom_quiz_widget_tile in an object holding its
 * MaterialCardView root and four child views found by ID, with the root also exposed as card. Both
 * inflate overloads end in bind, which either returns a binding with every field set or logs the
 * first missing ID and throws NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizWidgetTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as the root returned by getRoot; bind fills both from one view.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final TextView title;

  private CustomQuizWidgetTileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull MaterialCardView iconCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.icon = icon;
    this.iconCard = iconCard;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizWidgetTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizWidgetTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below so bind receives the card root
    // rather than the parent.
    View root = inflater.inflate(R.layout.custom_quiz_widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizWidgetTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than lookup because findChildViewById searches only below
      // the root, so the card itself could never be found that way.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // A second MaterialCardView, found below the root, so it is a different view from card.
      id = R.id.icon_card;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      // title is tried last: if it is absent, description, icon and icon_card have been found and
      // the error names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomQuizWidgetTileBinding((MaterialCardView) rootView, card, description, icon,
          iconCard, title);
    }
    // The missing ID is logged and NullPointerException is thrown. A root of the wrong class never
    // gets here, because the cast at the top throws first.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
