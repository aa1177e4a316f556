/*
 * Binds the search_suggest_topic layout: a ConstraintLayout root, exposed both through getRoot and
 * as suggestTopicHolder, that holds a suggest_topic TextView. inflate creates the tree, and bind
 * looks up the text view, then either builds the binding or throws.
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

public final class SearchSuggestTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView suggestTopic;

  @NonNull
  public final ConstraintLayout suggestTopicHolder;

  private SearchSuggestTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView suggestTopic, @NonNull ConstraintLayout suggestTopicHolder) {
    this.rootView = rootView;
    this.suggestTopic = suggestTopic;
    this.suggestTopicHolder = suggestTopicHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggest_topic, parent, false);
    // A true attachToParent needs a non-null parent; with false, parent is used only by the
    // inflater for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.suggest_topic;
      TextView suggestTopic = ViewBindings.findChildViewById(rootView, id);
      if (suggestTopic == null) {
        break missingId;
      }

      // The holder is the root itself, taken by a cast because findChildViewById searches only
      // descendants, so both fields point at the same layout.
      ConstraintLayout suggestTopicHolder = (ConstraintLayout) rootView;

      return new SearchSuggestTopicBinding((ConstraintLayout) rootView, suggestTopic,
          suggestTopicHolder);
    }
    // R.id.suggest_topic is the only ID that can be missing here, so the logged and thrown message
    // always names it.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
