/*
 * Binds lesson_card, a MaterialCardView with a button, an icon, and name, description and
 * question-count text views. inflate builds the tree and calls bind. bind fetches the five
 * children by id in a fixed order and constructs the binding only after all succeed. The private
 * constructor just stores the references.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LessonCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView questionCount;

  private LessonCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton button,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull TextView questionCount) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
    this.name = name;
    this.questionCount = questionCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added explicitly, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.lesson_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup's generic result is cast on assignment. A child with this id of the wrong
      // class throws ClassCastException, not the logged NullPointerException.
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Lookups break out at the first null, so with icon and name both absent only icon is
      // reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.question_count;
      TextView questionCount = ViewBindings.findChildViewById(rootView, id);
      if (questionCount == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups, so a root that is not a
      // MaterialCardView throws ClassCastException at this point.
      return new LessonCardBinding((MaterialCardView) rootView, button, description, icon, name,
          questionCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Callers get a NullPointerException when any of the five children is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
