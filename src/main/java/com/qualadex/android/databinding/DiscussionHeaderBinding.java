/*
 * Binds discussion_header, whose ConstraintLayout root carries five TextViews and a nested
 * sort_container ConstraintLayout. bind looks up the children one at a time in the order the
 * fields are declared. The root itself doubles as the discussionHeader field, so getRoot and
 * discussionHeader return the same object. A missing child ends the lookups at that point: its
 * resource name goes to ErrorLogger.reportMissing, and a NullPointerException with the same
 * message is thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class DiscussionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addComment;

  @NonNull
  public final TextView commentCount;

  /**
   * Same object as rootView; it is taken by cast rather than looked up by ID.
   */
  @NonNull
  public final ConstraintLayout discussionHeader;

  @NonNull
  public final TextView discussions;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final TextView sortBy;

  @NonNull
  public final ConstraintLayout sortContainer;

  private DiscussionHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addComment,
      @NonNull TextView commentCount, @NonNull ConstraintLayout discussionHeader,
      @NonNull TextView discussions, @NonNull TextView filterName, @NonNull TextView sortBy,
      @NonNull ConstraintLayout sortContainer) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.commentCount = commentCount;
    this.discussionHeader = discussionHeader;
    this.discussions = discussions;
    this.filterName = filterName;
    this.sortBy = sortBy;
    this.sortContainer = sortContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static DiscussionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static DiscussionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discussion_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static DiscussionHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.add_comment;
      TextView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById never matches the root
      // itself. No null check is needed, and id is left unchanged, since no lookup happens here.
      ConstraintLayout discussionHeader = (ConstraintLayout) rootView;

      id = R.id.discussions;
      TextView discussions = ViewBindings.findChildViewById(rootView, id);
      if (discussions == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.sort_by;
      TextView sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      id = R.id.sort_container;
      // The search reaches descendants at any depth, so every ID above is found whether it sits
      // directly under the root or inside sort_container.
      ConstraintLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      // rootView is cast again here, so the root field and discussionHeader hold the same
      // reference.
      return new DiscussionHeaderBinding((ConstraintLayout) rootView, addComment, commentCount,
          discussionHeader, discussions, filterName, sortBy, sortContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
