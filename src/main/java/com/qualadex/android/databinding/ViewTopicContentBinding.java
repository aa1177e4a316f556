/*
 * Binds the topic content layout: the association flexbox holder, the content view, the links
 * container and a spacer. The inflate overloads inflate R.layout.view_topic_content and delegate
 * to bind, which checks four children in a fixed order before casting the root. The first child
 * not found stops binding; its resource name is logged and thrown. The root ConstraintLayout is
 * exposed both by getRoot and as topicContent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class ViewTopicContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's AssetAssociationFlexboxLayout, so bind's lookup needs the layout's
   * associations_holder to be that class.
   */
  @NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @NonNull
  public final ContentSmartView content;

  /**
   * A LinearLayout typed container; its children are not bound here, so callers add or find them
   * themselves.
   */
  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final Space space;

  /**
   * Same object as rootView, taken from the single cast of the root in bind.
   */
  @NonNull
  public final ConstraintLayout topicContent;

  private ViewTopicContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssetAssociationFlexboxLayout associationsHolder,
      @NonNull ContentSmartView content, @NonNull LinearLayout linksContainer,
      @NonNull Space space, @NonNull ConstraintLayout topicContent) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.content = content;
    this.linksContainer = linksContainer;
    this.space = space;
    this.topicContent = topicContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewTopicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewTopicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added only when attachToParent is true, so it is never added twice.
    View root = inflater.inflate(R.layout.view_topic_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewTopicContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run associations_holder, content, links_container, space; with the first two
      // present and links_container absent, links_container is reported.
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

      id = R.id.links_container;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      // The Space is required as well. Removing it from the layout makes bind throw
      // NullPointerException even though it only takes up room.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type surfaces as
      // ClassCastException, not as a missing ID.
      ConstraintLayout topicContent = (ConstraintLayout) rootView;

      return new ViewTopicContentBinding((ConstraintLayout) rootView, associationsHolder, content,
          linksContainer, space, topicContent);
    }
    // Reached only by a break, with id naming the failed lookup; the text is logged first and then
    // thrown.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
