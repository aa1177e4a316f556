/*
 * Keeps typed references to the views of the fragment_flashcard_back layout, so calling code reads
 * fields instead of looking views up by id. Both inflate overloads build the view tree and pass
 * its root to bind. bind finds every required view, wraps the two included layouts in their own
 * binding classes and hands everything to the private constructor. An instance exists only when
 * every view was found; otherwise the first absent id is logged and bind ends with a
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

import unnamed.ErrorLogger;

public final class FragmentFlashcardBackBinding implements ViewBinding {
  /**
   * The layout's root, handed out by getRoot; it is the view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final ConstraintLayout commentHolder;

  @NonNull
  public final TextInputLayout commentInputLayout;

  /**
   * Binding of an included layout, built by LayoutFlashcardFiltersBinding.bind from the view with
   * id know_buttons rather than holding that view directly.
   */
  @NonNull
  public final LayoutFlashcardFiltersBinding knowButtons;

  @NonNull
  public final LayoutFlashcardNavigationBinding navigationView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView submitComment;

  @NonNull
  public final TooltipCard tooltipStrikethrough;

  private FragmentFlashcardBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText comment, @NonNull ConstraintLayout commentHolder,
      @NonNull TextInputLayout commentInputLayout,
      @NonNull LayoutFlashcardFiltersBinding knowButtons,
      @NonNull LayoutFlashcardNavigationBinding navigationView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView submitComment,
      @NonNull TooltipCard tooltipStrikethrough) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentHolder = commentHolder;
    this.commentInputLayout = commentInputLayout;
    this.knowButtons = knowButtons;
    this.navigationView = navigationView;
    this.recyclerView = recyclerView;
    this.submitComment = submitComment;
    this.tooltipStrikethrough = tooltipStrikethrough;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root produce no layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can generate layout params for the root; attachToRoot stays
    // false and addView below does the attaching, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_flashcard_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardBackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that failed: if
    // comment is found but comment_holder is not, id holds R.id.comment_holder and the later
    // lookups never run.
    missingId: {
      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_holder;
      ConstraintLayout commentHolder = ViewBindings.findChildViewById(rootView, id);
      if (commentHolder == null) {
        break missingId;
      }

      id = R.id.comment_input_layout;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.know_buttons;
      View knowButtons = ViewBindings.findChildViewById(rootView, id);
      if (knowButtons == null) {
        break missingId;
      }
      // The included layout is first checked as a plain View and only then wrapped, so this method
      // reports a missing know_buttons before any nested bind runs.
      LayoutFlashcardFiltersBinding binding_knowButtons = LayoutFlashcardFiltersBinding.bind(knowButtons);

      id = R.id.navigation_view;
      View navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }
      LayoutFlashcardNavigationBinding binding_navigationView = LayoutFlashcardNavigationBinding.bind(navigationView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_comment;
      ImageView submitComment = ViewBindings.findChildViewById(rootView, id);
      if (submitComment == null) {
        break missingId;
      }

      id = R.id.tooltip_strikethrough;
      TooltipCard tooltipStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (tooltipStrikethrough == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentFlashcardBackBinding((ConstraintLayout) rootView, comment, commentHolder,
          commentInputLayout, binding_knowButtons, binding_navigationView, recyclerView,
          submitComment, tooltipStrikethrough);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
