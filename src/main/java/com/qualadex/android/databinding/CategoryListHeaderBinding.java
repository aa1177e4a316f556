/*
 * Wraps a category_list_header layout, exposing a filters text, its card, an info image and five
 * included tag views, each wrapped in its own CategoryTagBinding. Both inflate overloads end in
 * bind, which looks up each child by id and, for every tag, hands the found view straight to
 * CategoryTagBinding.bind before moving to the next. A failure stops the walk at that point: a
 * missing header child is logged and thrown here, and a broken tag throws from the nested bind.
 * Every reference is set once in the private constructor, and the tag fields hold nested bindings
 * rather than raw views.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CategoryListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filters;

  @NonNull
  public final MaterialCardView filtersCard;

  @NonNull
  public final ImageView filtersInfo;

  @NonNull
  public final CategoryTagBinding tagBookmark;

  @NonNull
  public final CategoryTagBinding tagGreen;

  @NonNull
  public final CategoryTagBinding tagRed;

  @NonNull
  public final CategoryTagBinding tagUnanswered;

  @NonNull
  public final CategoryTagBinding tagYellow;

  private CategoryListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView filters,
      @NonNull MaterialCardView filtersCard, @NonNull ImageView filtersInfo,
      @NonNull CategoryTagBinding tagBookmark, @NonNull CategoryTagBinding tagGreen,
      @NonNull CategoryTagBinding tagRed, @NonNull CategoryTagBinding tagUnanswered,
      @NonNull CategoryTagBinding tagYellow) {
    this.rootView = rootView;
    this.filters = filters;
    this.filtersCard = filtersCard;
    this.filtersInfo = filtersInfo;
    this.tagBookmark = tagBookmark;
    this.tagGreen = tagGreen;
    this.tagRed = tagRed;
    this.tagUnanswered = tagUnanswered;
    this.tagYellow = tagYellow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.category_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_card;
      MaterialCardView filtersCard = ViewBindings.findChildViewById(rootView, id);
      if (filtersCard == null) {
        break missingId;
      }

      id = R.id.filters_info;
      ImageView filtersInfo = ViewBindings.findChildViewById(rootView, id);
      if (filtersInfo == null) {
        break missingId;
      }

      id = R.id.tag_bookmark;
      // Tag views are fetched as plain View because their concrete type is checked only later, by
      // the cast inside CategoryTagBinding.bind.
      View tagBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tagBookmark == null) {
        break missingId;
      }
      // The nested bind's result is used as is. It needs a FrameLayout with a tag_text child, and
      // if that child is absent it logs and throws NullPointerException, which then propagates out
      // of this bind.
      CategoryTagBinding binding_tagBookmark = CategoryTagBinding.bind(tagBookmark);

      // The remaining tags repeat the find-then-bind pair in the order green, red, unanswered,
      // yellow; if tag_green lacks its tag_text, the nested bind throws and tag_red and later tags
      // are never looked up.
      id = R.id.tag_green;
      View tagGreen = ViewBindings.findChildViewById(rootView, id);
      if (tagGreen == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagGreen = CategoryTagBinding.bind(tagGreen);

      id = R.id.tag_red;
      View tagRed = ViewBindings.findChildViewById(rootView, id);
      if (tagRed == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagRed = CategoryTagBinding.bind(tagRed);

      id = R.id.tag_unanswered;
      View tagUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tagUnanswered == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagUnanswered = CategoryTagBinding.bind(tagUnanswered);

      id = R.id.tag_yellow;
      View tagYellow = ViewBindings.findChildViewById(rootView, id);
      if (tagYellow == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagYellow = CategoryTagBinding.bind(tagYellow);

      // The root must be a ConstraintLayout; another type throws ClassCastException here, after
      // all five nested bindings were built.
      return new CategoryListHeaderBinding((ConstraintLayout) rootView, filters, filtersCard,
          filtersInfo, binding_tagBookmark, binding_tagGreen, binding_tagRed, binding_tagUnanswered,
          binding_tagYellow);
    }
    // Reached only for ids in this header's own list, since errors inside nested
    // CategoryTagBinding.bind calls throw from there and never return here.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
