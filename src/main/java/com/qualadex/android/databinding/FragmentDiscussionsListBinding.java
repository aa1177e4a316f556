/*
 * Gives typed access to the discussions list layout: a ConstraintLayout root holding a
 * RecyclerView and a blank-state block made of a holder, title, subtitle and image. Callers either
 * inflate, which always passes through bind, or call bind on a view already inflated from the same
 * layout. The resulting binding exposes each required child as a non-null final field that is
 * fixed at construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentDiscussionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The blank-state views and recyclerView are all required together. bind never produces a
   * binding in which only one of these groups was found.
   */
  @NonNull
  public final ConstraintLayout blankStateHolder;

  @NonNull
  public final TextView blankStateSubtitle;

  @NonNull
  public final TextView blankStateTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDiscussionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blankStateHolder, @NonNull TextView blankStateSubtitle,
      @NonNull TextView blankStateTitle, @NonNull ImageView image,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.blankStateHolder = blankStateHolder;
    this.blankStateSubtitle = blankStateSubtitle;
    this.blankStateTitle = blankStateTitle;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDiscussionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView after inflation rather than by the inflater. This way bind sees
   * the new layout root instead of the parent it would otherwise be handed. With attachToParent
   * true, parent must be non-null.
   */
  public static FragmentDiscussionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discussions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID being looked up, so a failed lookup breaks out with id naming the first
   * missing view, and that name is logged. The method then throws NullPointerException, so callers
   * get an exception rather than an unannotated null result.
   */
  public static FragmentDiscussionsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blank_state_holder;
      ConstraintLayout blankStateHolder = ViewBindings.findChildViewById(rootView, id);
      if (blankStateHolder == null) {
        break missingId;
      }

      id = R.id.blank_state_subtitle;
      TextView blankStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (blankStateSubtitle == null) {
        break missingId;
      }

      id = R.id.blank_state_title;
      TextView blankStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (blankStateTitle == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast to the declared type at this assignment. A
      // view of another class under R.id.image therefore throws ClassCastException instead of
      // breaking out to the logging path.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast here, so a root other than ConstraintLayout throws ClassCastException,
      // but only after all five lookups have succeeded.
      return new FragmentDiscussionsListBinding((ConstraintLayout) rootView, blankStateHolder,
          blankStateSubtitle, blankStateTitle, image, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
