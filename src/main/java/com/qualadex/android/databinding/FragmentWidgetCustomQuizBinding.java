/*
 * Wraps the inflated fragment_widget_custom_quiz layout in typed references, so callers reach its
 * views without repeated lookups. Either inflate overload inflates the layout and hands the root
 * to bind. bind finds each required child by ID, wraps the two tiles and the header in their own
 * bindings, and returns one instance whose fields are fixed at construction. bind is the only
 * caller of the private constructor, so an instance exists only after every lookup has succeeded.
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

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetCustomQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * createQuiz and viewQuizList share one binding type and differ only in which child view each
   * was bound to.
   */
  @NonNull
  public final CustomQuizWidgetTileBinding createQuiz;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout customQuizWidget;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final CustomQuizWidgetTileBinding viewQuizList;

  private FragmentWidgetCustomQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomQuizWidgetTileBinding createQuiz,
      @NonNull ConstraintLayout customQuizWidget, @NonNull WidgetHeaderBinding header,
      @NonNull CustomQuizWidgetTileBinding viewQuizList) {
    this.rootView = rootView;
    this.createQuiz = createQuiz;
    this.customQuizWidget = customQuizWidget;
    this.header = header;
    this.viewQuizList = viewQuizList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent,
    // while the addView below decides whether the view is attached.
    View root = inflater.inflate(R.layout.fragment_widget_custom_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so on break the message names the first
    // missing view; e.g. with create_quiz and header present but view_quiz_list absent, it names
    // view_quiz_list.
    missingId: {
      id = R.id.create_quiz;
      View createQuiz = ViewBindings.findChildViewById(rootView, id);
      if (createQuiz == null) {
        break missingId;
      }
      CustomQuizWidgetTileBinding binding_createQuiz = CustomQuizWidgetTileBinding.bind(createQuiz);

      // ViewBindings.findChildViewById searches only the root's descendants, so the root is taken
      // by cast; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout customQuizWidget = (ConstraintLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.view_quiz_list;
      View viewQuizList = ViewBindings.findChildViewById(rootView, id);
      if (viewQuizList == null) {
        break missingId;
      }
      CustomQuizWidgetTileBinding binding_viewQuizList = CustomQuizWidgetTileBinding.bind(viewQuizList);

      return new FragmentWidgetCustomQuizBinding((ConstraintLayout) rootView, binding_createQuiz,
          customQuizWidget, binding_header, binding_viewQuizList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Callers must handle a NullPointerException whenever any required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
