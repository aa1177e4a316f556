/*
 * Wraps an inflated carousel_card_view layout, exposing its FrameLayout root and five children: a
 * colour frame, a MaterialCardView, a lock image, a subtitle and a title holder. Both inflate
 * overloads end in bind, which looks the children up by id one after another and stops at the
 * first missing one. That stop logs the missing resource name and throws, so a binding exists only
 * when all five views were found. References are set once in the private constructor.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CarouselCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardColor;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout titleHolder;

  private CarouselCardViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardColor,
      @NonNull MaterialCardView cardView, @NonNull ImageView imgLock, @NonNull TextView subtitle,
      @NonNull FrameLayout titleHolder) {
    this.rootView = rootView;
    this.cardColor = cardColor;
    this.cardView = cardView;
    this.imgLock = imgLock;
    this.subtitle = subtitle;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root is given no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and addView does the attaching; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.carousel_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run card_color, card_view, img_lock, subtitle, title_holder; if only subtitle is
      // missing, the first three succeed, id is left at R.id.subtitle, and that is the name
      // logged.
      id = R.id.card_color;
      FrameLayout cardColor = ViewBindings.findChildViewById(rootView, id);
      if (cardColor == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_holder;
      FrameLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, after every
      // child lookup succeeded.
      return new CarouselCardViewBinding((FrameLayout) rootView, cardColor, cardView, imgLock,
          subtitle, titleHolder);
    }
    // Callers receive an exception after the log, not a partly built binding.
    String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    ErrorLogger.log(message);
    throw new NullPointerException(message);
  }
}
