/*
 * Holds typed references to the views of the view_topic_root layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind, which looks up each
 * required child by ID and builds the binding through the private constructor. A missing child
 * stops binding with a logged NullPointerException instead of returning a partial binding.
 * topicRoot and getRoot both refer to the root view itself.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

/**
 * Instances come only from bind, and bind passes the constructor only views it has already found.
 */
public final class ViewTopicRootBinding implements ViewBinding {
  /**
   * The inflated layout root; getRoot returns it and topicRoot holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @NonNull
  public final ContentSmartView content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final FrameLayout imageNote;

  @NonNull
  public final ContentSmartView title;

  /**
   * Not looked up by ID: bind fills it by casting the root view, so it is the same object as
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout topicRoot;

  private ViewTopicRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssetAssociationFlexboxLayout associationsHolder, @NonNull ContentSmartView content,
      @NonNull View divider, @NonNull ImageView imageBookmark, @NonNull FrameLayout imageNote,
      @NonNull ContentSmartView title, @NonNull ConstraintLayout topicRoot) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.content = content;
    this.divider = divider;
    this.imageBookmark = imageBookmark;
    this.imageNote = imageNote;
    this.title = title;
    this.topicRoot = topicRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and bind gets the right view. Attaching is done by addView below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_topic_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicRootBinding bind(@NonNull View rootView) {
    // Break out to report the first required view that is missing.
    int id;
    // Lookups run in field order. The first one that returns null leaves the block with id still
    // set to that view's ID, whose resource name is logged before NullPointerException is thrown.
    missingId: {
      // findChildViewById searches below rootView, so an ID that matches only the root itself does
      // not count as found.
      id = R.id.associations_holder;
      AssetAssociationFlexboxLayout associationsHolder = ViewBindings.findChildViewById(rootView, id);
      if (associationsHolder == null) {
        break missingId;
      }

      id = R.id.content;
      ContentSmartView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      id = R.id.image_note;
      FrameLayout imageNote = ViewBindings.findChildViewById(rootView, id);
      if (imageNote == null) {
        break missingId;
      }

      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout; the same
      // cast supplies the rootView argument below.
      ConstraintLayout topicRoot = (ConstraintLayout) rootView;

      return new ViewTopicRootBinding((ConstraintLayout) rootView, associationsHolder, content,
          divider, imageBookmark, imageNote, title, topicRoot);
    }
    // getResourceName turns the integer ID into its full name in package:id/name form, so the log
    // and the exception say which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
