/*
 * Wraps the inflated flashcard_footer layout, whose root is a ConstraintLayout, in a binding that
 * holds that root and its view_all_comments MaterialButton. Both inflate overloads inflate the
 * layout unattached, add it to the parent if asked, and then hand the root to bind. bind finds the
 * button under the root and builds the binding. The same root view is stored both as rootView and
 * as the public footer field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final MaterialButton viewAllComments;

  /**
   * The constructor only stores the views, so bind is the one place that checks they exist.
   */
  private FlashcardFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footer, @NonNull MaterialButton viewAllComments) {
    this.rootView = rootView;
    this.footer = footer;
    this.viewAllComments = viewAllComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes inflate return the layout's own root
    // rather than the parent, so bind receives the footer view. When attachToParent is true,
    // parent must be non-null or addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.flashcard_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  @SuppressWarnings("ConstantConditions")
  public static FlashcardFooterBinding bind(@NonNull View rootView) {
    // The root doubles as the footer field, so this cast throws ClassCastException if the layout's
    // root is not a ConstraintLayout.
    ConstraintLayout footer = (ConstraintLayout) rootView;

    int id = R.id.view_all_comments;
    MaterialButton viewAllComments = ViewBindings.findChildViewById(rootView, id);
    // A missing button is logged by resource name, and the binding fails with a
    // NullPointerException instead of null.
    if (viewAllComments == null) {
      ErrorLogger.logError("Missing required view with ID: " + rootView.getResources().getResourceName(id));
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    return new FlashcardFooterBinding((ConstraintLayout) rootView, footer, viewAllComments);
  }
}
