/*
 * Inflates the flashcard_blank_text_completion_row layout and binds its LinearLayout root plus two
 * children, a LinearLayout answer choice holder and a TextView row description, into final public
 * fields. Control runs from either inflate overload into bind, which looks the children up in a
 * fixed order and returns a binding only when all are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardBlankTextCompletionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerChoiceHolder;

  @NonNull
  public final TextView rowDescription;

  /**
   * Called only from bind after both lookups succeed, so the fields are never null.
   */
  private FlashcardBlankTextCompletionRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerChoiceHolder, @NonNull TextView rowDescription) {
    this.rootView = rootView;
    this.answerChoiceHolder = answerChoiceHolder;
    this.rowDescription = rowDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the optional addView below does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.flashcard_blank_text_completion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding bind(@NonNull View rootView) {
    // id always holds the most recent id looked up. If answer_choice_holder is present but
    // row_description is not, the error path reports row_description.
    int id;
    missingId: {
      id = R.id.answer_choice_holder;
      LinearLayout answerChoiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (answerChoiceHolder == null) {
        break missingId;
      }

      id = R.id.row_description;
      TextView rowDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowDescription == null) {
        break missingId;
      }

      return new FlashcardBlankTextCompletionRowBinding((LinearLayout) rootView, answerChoiceHolder,
          rowDescription);
    }
    // Any break above lands here: log the missing id's name and throw NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
