/*
 * Turns the fragment_questionnaire_date_picker layout, whose root is a CardView, into an object
 * holding typed references to a submit Button, a TextView, a ContentSmartView and the card itself.
 * bind looks up button_submit, date_input and question in that order and takes the card from the
 * root rather than by id. It builds the binding only if all three lookups return a view; the first
 * null result is logged and thrown with its resource name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentQuestionnaireDatePickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonSubmit;

  /**
   * Same object as rootView, since bind assigns the cast root here instead of searching for it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateInput;

  @NonNull
  public final ContentSmartView question;

  private FragmentQuestionnaireDatePickerBinding(@NonNull CardView rootView,
      @NonNull Button buttonSubmit, @NonNull CardView cardView, @NonNull TextView dateInput,
      @NonNull ContentSmartView question) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.cardView = cardView;
    this.dateInput = dateInput;
    this.question = question;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent and attachment happens separately below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // If button_submit is found but date_input is not, id is R.id.date_input at the break, and
    // question is never searched.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // A cast, not a lookup, so it cannot trigger the break; a root that is not a CardView throws
      // ClassCastException here, before date_input is searched.
      CardView cardView = (CardView) rootView;

      id = R.id.date_input;
      TextView dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new FragmentQuestionnaireDatePickerBinding((CardView) rootView, buttonSubmit, cardView,
          dateInput, question);
    }
    // Logs the resource name of the missing view and throws NullPointerException, so callers must
    // handle the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
