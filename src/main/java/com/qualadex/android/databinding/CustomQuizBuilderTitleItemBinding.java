/*
 * Wraps the view tree of R.layout.custom_quiz_builder_title_item in an object holding its
 * FrameLayout root and one TextView found by ID, with both inflate overloads ending in bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizBuilderTitleItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout after the title lookup succeeds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private CustomQuizBuilderTitleItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below so bind gets the layout root,
    // not the parent.
    View root = inflater.inflate(R.layout.custom_quiz_builder_title_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderTitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // findChildViewById searches below the root only, so a root that is itself the title view
      // would not match.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomQuizBuilderTitleItemBinding((FrameLayout) rootView, title);
    }
    // Reached only when title is missing; its ID is logged and NullPointerException thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
