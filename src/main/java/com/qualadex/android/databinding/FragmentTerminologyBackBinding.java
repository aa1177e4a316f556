/*
 * Binds the terminology-back layout: a FrameLayout root holding a CardView, a NestedScrollView, a
 * question container, two ContentSmartView views and an included block under know_buttons. inflate
 * builds R.layout.fragment_terminology_back and passes the root to bind. bind checks each child by
 * ID and builds the binding, or logs the first missing ID and throws NullPointerException. The
 * included block is exposed not as a view but as its own LayoutFlashcardFiltersBinding, so its
 * parts are reached through knowButtons' fields.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentTerminologyBackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentSmartView answer;

  @NonNull
  public final CardView cardView;

  /**
   * Nested binding for the view under R.id.know_buttons, built by
   * LayoutFlashcardFiltersBinding.bind from inside this class's bind.
   */
  @NonNull
  public final LayoutFlashcardFiltersBinding knowButtons;

  @NonNull
  public final ContentSmartView question;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTerminologyBackBinding(@NonNull FrameLayout rootView,
      @NonNull ContentSmartView answer, @NonNull CardView cardView,
      @NonNull LayoutFlashcardFiltersBinding knowButtons, @NonNull ContentSmartView question,
      @NonNull LinearLayout questionContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.answer = answer;
    this.cardView = cardView;
    this.knowButtons = knowButtons;
    this.question = question;
    this.questionContainer = questionContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTerminologyBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; the addView attach that follows
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_terminology_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyBackBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID breaks out to be reported.
    int id;
    missingId: {
      id = R.id.answer;
      ContentSmartView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.know_buttons;
      // The include's root is looked up as a plain View because only its ID is checked here; it is
      // passed straight to LayoutFlashcardFiltersBinding.bind.
      View knowButtons = ViewBindings.findChildViewById(rootView, id);
      if (knowButtons == null) {
        break missingId;
      }
      // The nested binding is created as soon as the include is found, before question,
      // question_container and scroll_view are checked. If one of those is then missing, the
      // nested binding is dropped when the exception is thrown.
      LayoutFlashcardFiltersBinding binding_knowButtons = LayoutFlashcardFiltersBinding.bind(knowButtons);

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; the nested binding, not the raw include view, is
      // what the constructor stores.
      return new FragmentTerminologyBackBinding((FrameLayout) rootView, answer, cardView,
          binding_knowButtons, question, questionContainer, scrollView);
    }
    // Logs the missing ID's resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
