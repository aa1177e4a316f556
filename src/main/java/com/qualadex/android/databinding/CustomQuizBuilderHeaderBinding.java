/*
 * Wraps the view tree of R.layout.custom_quiz_builder_header in an object holding its
 * ConstraintLayout root, two ImageViews and three TextViews found by ID. Both inflate overloads
 * end in bind, which either returns a binding with every field non-null or logs the first missing
 * ID and throws NullPointerException.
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

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizBuilderHeaderBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout only after all five lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bindings come only from bind.
   */
  private CustomQuizBuilderHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView closeIcon, @NonNull TextView step,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.step = step;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout params while bind still receives the
    // layout root; attaching here would make inflate return the parent.
    View root = inflater.inflate(R.layout.custom_quiz_builder_header, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the root's children, not the root itself, so each ID must sit
    // below the root. Lookups stop at the first miss with id left on it: if subtitle is absent,
    // back_icon, close_icon and step are found, the block breaks on subtitle, and title is never
    // searched.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomQuizBuilderHeaderBinding((ConstraintLayout) rootView, backIcon, closeIcon,
          step, subtitle, title);
    }
    // Logs the missing ID and throws NullPointerException; no partial binding is produced.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
