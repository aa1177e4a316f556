/*
 * Binds the to-do list row layout, a ConstraintLayout root with eight required children, among
 * them a constraint Barrier, an image inside a MaterialCardView, an inner card layout, and a
 * ProgressRing. inflate creates the tree, adds it to a parent if asked, and passes it to bind.
 * bind looks up every child in declaration order and returns a binding only when all eight are
 * found. Otherwise it logs the resource name of the first missing id and throws a
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

import unnamed.ErrorLogger;

public final class TodoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a non-drawing helper of ConstraintLayout, but it is still a required view here,
   * so the layout must keep it for bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconCompleted;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageHolder;

  /**
   * An inner ConstraintLayout found by id under the root; it is a different object from rootView,
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout itemCard;

  @NonNull
  public final TextView itemName;

  /**
   * Typed as the app's ProgressRing, so the view with id progress must be that class or the
   * assignment below throws ClassCastException.
   */
  @NonNull
  public final ProgressRing progress;

  @NonNull
  public final TextView time;

  private TodoListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView iconCompleted, @NonNull ImageView image,
      @NonNull MaterialCardView imageHolder, @NonNull ConstraintLayout itemCard,
      @NonNull TextView itemName, @NonNull ProgressRing progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconCompleted = iconCompleted;
    this.image = image;
    this.imageHolder = imageHolder;
    this.itemCard = itemCard;
    this.itemName = itemName;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only decides the root's layout params; for list rows the parent is usually passed
    // with attachToParent false, and adding the row is left to the caller.
    View root = inflater.inflate(R.layout.todo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap, so a layout missing both image and
      // time reports only image.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.icon_completed;
      ImageView iconCompleted = ViewBindings.findChildViewById(rootView, id);
      if (iconCompleted == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      MaterialCardView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.item_card;
      // The lookup searches only below the root, so this finds the nested card and never the root,
      // even if both share a type.
      ConstraintLayout itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressRing progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all eight lookups have
      // passed.
      return new TodoListItemBinding((ConstraintLayout) rootView, barrier, iconCompleted, image,
          imageHolder, itemCard, itemName, progress, time);
    }
    // id is the last id assigned before the break; if only time is missing, all seven earlier
    // lookups succeeded and the message names time.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
