/*
 * Binds the topic header layout, exposing a divider, a graphic image and a title drawn by
 * ContentSmartView. The inflate overloads inflate R.layout.view_topic_header and pass the root to
 * bind. bind looks up the three children in order, then casts the root, which it stores both as
 * rootView and as topicHeader. A missing child is logged and thrown by resource name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class ViewTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View; bind requires it even though nothing narrower than View is needed.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView graphic;

  /**
   * A ContentSmartView, not a TextView; the layout's title must be that class for the typed
   * lookup.
   */
  @NonNull
  public final ContentSmartView title;

  @NonNull
  public final ConstraintLayout topicHeader;

  private ViewTopicHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView graphic, @NonNull ContentSmartView title,
      @NonNull ConstraintLayout topicHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.graphic = graphic;
    this.title = title;
    this.topicHeader = topicHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_topic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewTopicHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is divider, graphic, title; the first one missing is the one reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast after all lookups succeed, so it is reached only when the three children exist.
      ConstraintLayout topicHeader = (ConstraintLayout) rootView;

      return new ViewTopicHeaderBinding((ConstraintLayout) rootView, divider, graphic, title,
          topicHeader);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into the name used for
    // both the log and the exception.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
