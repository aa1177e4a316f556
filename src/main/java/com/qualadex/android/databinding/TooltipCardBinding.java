/*
 * Binds the tooltip card layout, a MaterialCardView root with a title, body text, icon and action
 * text, and exposes them as fields. inflate creates the card, adds it to a parent if asked, and
 * passes it to bind. bind needs four children by id and takes the card itself from the root. The
 * first missing child is logged and thrown as a NullPointerException.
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

public final class TooltipCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tooltipAction;

  /**
   * The same MaterialCardView as rootView, available under its layout id name as well as through
   * getRoot.
   */
  @NonNull
  public final MaterialCardView tooltipCard;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  private TooltipCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView tooltipAction,
      @NonNull MaterialCardView tooltipCard, @NonNull ImageView tooltipIcon,
      @NonNull TextView tooltipText, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.tooltipAction = tooltipAction;
    this.tooltipCard = tooltipCard;
    this.tooltipIcon = tooltipIcon;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card parent-appropriate layout params;
    // attachToParent true then calls addView on parent, so it must not be null.
    View root = inflater.inflate(R.layout.tooltip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.tooltip_action;
      TextView tooltipAction = ViewBindings.findChildViewById(rootView, id);
      if (tooltipAction == null) {
        break missingId;
      }

      // The card is the root, so it is cast rather than searched for; a root that is not a
      // MaterialCardView throws ClassCastException here, before tooltip_icon is checked.
      MaterialCardView tooltipCard = (MaterialCardView) rootView;

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      return new TooltipCardBinding((MaterialCardView) rootView, tooltipAction, tooltipCard,
          tooltipIcon, tooltipText, tooltipTitle);
    }
    // The lookup order is action, icon, text, title; if the icon and title are both missing, id
    // holds tooltip_icon and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
