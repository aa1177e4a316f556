/*
 * Binds the dashboard widget card layout by inflating it, or by taking a root that is already
 * inflated, and then finding each required child view by id. Callers then reach the child views
 * through final fields. Both inflate overloads end in bind, and bind is the only place that
 * creates an instance. The lookups run in a fixed order, and the first one that returns null stops
 * the search. The id of that view is turned into a resource name, logged through ErrorLogger and
 * thrown as a NullPointerException. The root appears twice: as getRoot() and as
 * dashboardWidgetCard.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DashboardWidgetCardBinding implements ViewBinding {
  /**
   * This is the same object as dashboardWidgetCard. It is kept private so that getRoot() can
   * return it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ConstraintLayout contentSourceHolder;

  @NonNull
  public final ImageView contentSourceImage;

  @NonNull
  public final CardView contentSourceImageHolder;

  @NonNull
  public final TextView contentSourceText;

  /**
   * bind does not look this up by id; it stores the root view itself here, so this field and
   * getRoot() refer to one object.
   */
  @NonNull
  public final ConstraintLayout dashboardWidgetCard;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final ImageView imageIconDefault;

  @NonNull
  public final TextView metaData;

  @NonNull
  public final Barrier metaDataBarrier;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout statusHolder;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this constructor, and every argument has already passed its null check there,
   * so no field of a finished binding is null.
   */
  private DashboardWidgetCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardImage, @NonNull ConstraintLayout contentSourceHolder,
      @NonNull ImageView contentSourceImage, @NonNull CardView contentSourceImageHolder,
      @NonNull TextView contentSourceText, @NonNull ConstraintLayout dashboardWidgetCard,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull ImageView image,
      @NonNull ImageView imageBookmark, @NonNull ImageView imageIconDefault,
      @NonNull TextView metaData, @NonNull Barrier metaDataBarrier,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout statusHolder,
      @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.contentSourceHolder = contentSourceHolder;
    this.contentSourceImage = contentSourceImage;
    this.contentSourceImageHolder = contentSourceImageHolder;
    this.contentSourceText = contentSourceText;
    this.dashboardWidgetCard = dashboardWidgetCard;
    this.description = description;
    this.icon = icon;
    this.image = image;
    this.imageBookmark = imageBookmark;
    this.imageIconDefault = imageIconDefault;
    this.metaData = metaData;
    this.metaDataBarrier = metaDataBarrier;
    this.progressBar = progressBar;
    this.statusHolder = statusHolder;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root are not resolved against a container, so
   * whoever adds the view must supply layout parameters.
   */
  @NonNull
  public static DashboardWidgetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it.
   */
  @NonNull
  public static DashboardWidgetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout parameters
    // from it and still return the inflated root. With true, inflate would return parent instead,
    // and bind would look for children in the wrong view.
    View root = inflater.inflate(R.layout.dashboard_widget_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This works on any view whose subtree holds these ids, so a view inflated elsewhere can be
   * bound too. The root must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static DashboardWidgetCardBinding bind(@NonNull View rootView) {
    // This holds the id of the current lookup, so after a break the code below the block knows
    // which view was absent.
    int id;
    // Each lookup leaves this labelled block on null, and a full pass returns from inside it, so
    // the code after the block runs only on failure. Example: if status_holder is absent, the ten
    // lookups before it succeed, id is left at R.id.status_holder, and that name is reported.
    missingId: {
      id = R.id.card_image;
      // findChildViewById searches only the children of rootView and their descendants, never
      // rootView itself.
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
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

      id = R.id.content_source_image_holder;
      CardView contentSourceImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceImageHolder == null) {
        break missingId;
      }

      id = R.id.content_source_text;
      TextView contentSourceText = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceText == null) {
        break missingId;
      }

      // The root cannot be found by a child search, so it is cast directly. This cast runs after
      // the first five lookups, so a root of the wrong type only shows up as a ClassCastException
      // once those views have been found.
      ConstraintLayout dashboardWidgetCard = (ConstraintLayout) rootView;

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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      id = R.id.image_icon_default;
      ImageView imageIconDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageIconDefault == null) {
        break missingId;
      }

      id = R.id.meta_data;
      TextView metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }

      id = R.id.meta_data_barrier;
      Barrier metaDataBarrier = ViewBindings.findChildViewById(rootView, id);
      if (metaDataBarrier == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_holder;
      ConstraintLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; it is the same object as
      // dashboardWidgetCard.
      return new DashboardWidgetCardBinding((ConstraintLayout) rootView, cardImage,
          contentSourceHolder, contentSourceImage, contentSourceImageHolder, contentSourceText,
          dashboardWidgetCard, description, icon, image, imageBookmark, imageIconDefault, metaData,
          metaDataBarrier, progressBar, statusHolder, statusIcon, statusText, title);
    }
    // getResourceName gives the full package:id/entry form, so the message names the missing view
    // instead of printing its integer.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " .concat(missingId));
    // The log entry and the thrown exception mark the failure. No partly filled binding is ever
    // built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
