/*
 * Binds the topic link layout: a graphic image, a ContentSmartView title and a card view, inside a
 * FrameLayout root. Both inflate overloads inflate R.layout.view_topic_link and hand the root to
 * bind. bind finds the graphic and title, casts the root, then finds the card, so failures arrive
 * in that order. The root is exposed by getRoot and by topicLink, which hold the same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class ViewTopicLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final ContentSmartView linkTitle;

  /**
   * Same object as rootView, cast once in bind and stored under both names.
   */
  @NonNull
  public final FrameLayout topicLink;

  /**
   * The card is the last child checked, so when it is missing the reported name is
   * topic_link_card.
   */
  @NonNull
  public final CardView topicLinkCard;

  private ViewTopicLinkBinding(@NonNull FrameLayout rootView, @NonNull ImageView graphic,
      @NonNull ContentSmartView linkTitle, @NonNull FrameLayout topicLink,
      @NonNull CardView topicLinkCard) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.linkTitle = linkTitle;
    this.topicLink = topicLink;
    this.topicLinkCard = topicLinkCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewTopicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewTopicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView then attaches only when attachToParent is true, and a
    // null parent with that flag set throws NullPointerException.
    View root = inflater.inflate(R.layout.view_topic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewTopicLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.link_title;
      ContentSmartView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // The cast precedes the card lookup. A missing graphic or title throws NullPointerException
      // first, but a non-FrameLayout root throws before topic_link_card is checked.
      FrameLayout topicLink = (FrameLayout) rootView;

      id = R.id.topic_link_card;
      CardView topicLinkCard = ViewBindings.findChildViewById(rootView, id);
      if (topicLinkCard == null) {
        break missingId;
      }

      // rootView already passed the cast into topicLink, so this cast cannot fail.
      return new ViewTopicLinkBinding((FrameLayout) rootView, graphic, linkTitle, topicLink,
          topicLinkCard);
    }
    // Reached only through a break; the message names the child in id, logs it and then throws it
    // as NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
