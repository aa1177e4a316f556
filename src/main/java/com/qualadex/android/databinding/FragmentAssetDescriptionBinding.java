/*
 * Gives typed, non-null access to the views of the fragment_asset_description layout, whose root
 * is a NestedScrollView. Both inflate overloads inflate the layout, may add it to a parent, and
 * then pass the root to bind. bind resolves each required child by id and hands the results to the
 * private constructor, which stores them in final fields. A binding exists only when every lookup
 * has succeeded; otherwise the first missing id is logged and thrown. The rating field wraps a
 * nested layout in its own ViewRatingBinding, so the views inside it are reached through that
 * object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAssetDescriptionBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to NestedScrollView; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Refers to the same object as rootView, because bind builds both from the one cast of the root.
   */
  @NonNull
  public final NestedScrollView assetDescription;

  @NonNull
  public final ConstraintLayout assetViewHolder;

  @NonNull
  public final TextView assetViews;

  @NonNull
  public final View assetViewsLineDown;

  @NonNull
  public final View assetViewsLineUp;

  @NonNull
  public final Button buttonOpen;

  @NonNull
  public final Button buttonRestart;

  @NonNull
  public final CardView contentSourceCard;

  @NonNull
  public final ConstraintLayout contentSourceHolder;

  @NonNull
  public final ImageView contentSourceImage;

  @NonNull
  public final TextView contentSourceName;

  @NonNull
  public final TextView difficulty;

  @NonNull
  public final TextView displayDescription;

  @NonNull
  public final TextView displayTitle;

  @NonNull
  public final TextView dotSpacer;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView heroPreviewAttachment;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView metaData;

  @NonNull
  public final ConstraintLayout metaDataHolder;

  @NonNull
  public final ImageView previewAttachment;

  @NonNull
  public final ConstraintLayout previewAttachmentHolder;

  /**
   * Holds a nested binding rather than a View, so callers reach the rating layout's children
   * through it.
   */
  @NonNull
  public final ViewRatingBinding rating;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned non-null.
   */
  private FragmentAssetDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView assetDescription, @NonNull ConstraintLayout assetViewHolder,
      @NonNull TextView assetViews, @NonNull View assetViewsLineDown,
      @NonNull View assetViewsLineUp, @NonNull Button buttonOpen, @NonNull Button buttonRestart,
      @NonNull CardView contentSourceCard, @NonNull ConstraintLayout contentSourceHolder,
      @NonNull ImageView contentSourceImage, @NonNull TextView contentSourceName,
      @NonNull TextView difficulty, @NonNull TextView displayDescription,
      @NonNull TextView displayTitle, @NonNull TextView dotSpacer, @NonNull ImageView fullscreen,
      @NonNull ImageView heroPreviewAttachment, @NonNull ImageView icon,
      @NonNull TextView metaData, @NonNull ConstraintLayout metaDataHolder,
      @NonNull ImageView previewAttachment, @NonNull ConstraintLayout previewAttachmentHolder,
      @NonNull ViewRatingBinding rating, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.assetDescription = assetDescription;
    this.assetViewHolder = assetViewHolder;
    this.assetViews = assetViews;
    this.assetViewsLineDown = assetViewsLineDown;
    this.assetViewsLineUp = assetViewsLineUp;
    this.buttonOpen = buttonOpen;
    this.buttonRestart = buttonRestart;
    this.contentSourceCard = contentSourceCard;
    this.contentSourceHolder = contentSourceHolder;
    this.contentSourceImage = contentSourceImage;
    this.contentSourceName = contentSourceName;
    this.difficulty = difficulty;
    this.displayDescription = displayDescription;
    this.displayTitle = displayTitle;
    this.dotSpacer = dotSpacer;
    this.fullscreen = fullscreen;
    this.heroPreviewAttachment = heroPreviewAttachment;
    this.icon = icon;
    this.metaData = metaData;
    this.metaDataHolder = metaDataHolder;
    this.previewAttachment = previewAttachment;
    this.previewAttachmentHolder = previewAttachmentHolder;
    this.rating = rating;
    this.recyclerView = recyclerView;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. LayoutInflater then ignores the root's layout_* attributes, and the caller
   * must attach the returned view itself.
   */
  @NonNull
  public static FragmentAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams of the parent's type for
    // the root. Attaching is held back for the next step.
    View root = inflater.inflate(R.layout.fragment_asset_description, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAssetDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException, and no id
      // is named in that failure.
      NestedScrollView assetDescription = (NestedScrollView) rootView;

      // id is set before each lookup, so after a break it holds the id that failed. For example,
      // if button_open is absent, the four earlier lookups pass, and id is left as
      // R.id.button_open when the block exits.
      id = R.id.asset_view_holder;
      // findChildViewById infers its return type from this variable. A view with the right id but
      // the wrong class therefore throws ClassCastException here rather than taking the missing-id
      // path.
      ConstraintLayout assetViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (assetViewHolder == null) {
        break missingId;
      }

      id = R.id.asset_views;
      TextView assetViews = ViewBindings.findChildViewById(rootView, id);
      if (assetViews == null) {
        break missingId;
      }

      id = R.id.asset_views_line_down;
      View assetViewsLineDown = ViewBindings.findChildViewById(rootView, id);
      if (assetViewsLineDown == null) {
        break missingId;
      }

      id = R.id.asset_views_line_up;
      View assetViewsLineUp = ViewBindings.findChildViewById(rootView, id);
      if (assetViewsLineUp == null) {
        break missingId;
      }

      id = R.id.button_open;
      Button buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.button_restart;
      Button buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.content_source_card;
      CardView contentSourceCard = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceCard == null) {
        break missingId;
      }

      id = R.id.content_source_holder;
      ConstraintLayout contentSourceHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceHolder == null) {
        break missingId;
      }

      id = R.id.content_source_image;
      ImageView contentSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceImage == null) {
        break missingId;
      }

      id = R.id.content_source_name;
      TextView contentSourceName = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceName == null) {
        break missingId;
      }

      id = R.id.difficulty;
      TextView difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.display_description;
      TextView displayDescription = ViewBindings.findChildViewById(rootView, id);
      if (displayDescription == null) {
        break missingId;
      }

      id = R.id.display_title;
      TextView displayTitle = ViewBindings.findChildViewById(rootView, id);
      if (displayTitle == null) {
        break missingId;
      }

      id = R.id.dot_spacer;
      TextView dotSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dotSpacer == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.hero_preview_attachment;
      ImageView heroPreviewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (heroPreviewAttachment == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.meta_data;
      TextView metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }

      id = R.id.meta_data_holder;
      ConstraintLayout metaDataHolder = ViewBindings.findChildViewById(rootView, id);
      if (metaDataHolder == null) {
        break missingId;
      }

      id = R.id.preview_attachment;
      ImageView previewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachment == null) {
        break missingId;
      }

      id = R.id.preview_attachment_holder;
      ConstraintLayout previewAttachmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachmentHolder == null) {
        break missingId;
      }

      id = R.id.rating;
      // Fetched as a plain View because it is the root of the nested layout that
      // ViewRatingBinding.bind takes.
      View rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, before recycler_view is checked.
      ViewRatingBinding ratingBinding = ViewRatingBinding.bind(rating);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again, giving the same object
      // that was stored as assetDescription.
      return new FragmentAssetDescriptionBinding((NestedScrollView) rootView, assetDescription,
          assetViewHolder, assetViews, assetViewsLineDown, assetViewsLineUp, buttonOpen,
          buttonRestart, contentSourceCard, contentSourceHolder, contentSourceImage,
          contentSourceName, difficulty, displayDescription, displayTitle, dotSpacer, fullscreen,
          heroPreviewAttachment, icon, metaData, metaDataHolder, previewAttachment,
          previewAttachmentHolder, ratingBinding, recyclerView);
    }
    // Reached only through a break. getResourceName turns the failing id into the
    // package:type/entry form, for example ending in id/button_open.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The message passed to ErrorLogger.log is built again for the exception. A
    // NullPointerException is thrown instead of returning null, which keeps the @NonNull return
    // contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
