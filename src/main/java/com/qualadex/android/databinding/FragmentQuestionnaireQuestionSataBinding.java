/*
 * Turns the fragment_questionnaire_question_sata layout, rooted at a CardView, into an object
 * holding typed references to a FlexboxLayout, a TextView, a ContentSmartView and the card itself.
 * bind looks up answers, btn_next and question in that order and takes the card from the root. It
 * builds the binding only when all three are found; the first missing id is logged by resource
 * name and thrown as NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentQuestionnaireQuestionSataBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FlexboxLayout answers;

  @NonNull
  public final TextView btnNext;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView question;

  private FragmentQuestionnaireQuestionSataBinding(@NonNull CardView rootView,
      @NonNull FlexboxLayout answers, @NonNull TextView btnNext, @NonNull CardView cardView,
      @NonNull ContentSmartView question) {
    this.rootView = rootView;
    this.answers = answers;
    this.btnNext = btnNext;
    this.cardView = cardView;
    this.question = question;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireQuestionSataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionSataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_questionnaire_question_sata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionSataBinding bind(@NonNull View rootView) {
    int id;
    // id is reset before every lookup, so when btn_next is absent, the break leaves R.id.btn_next
    // in id, and question is never searched.
    missingId: {
      id = R.id.answers;
      FlexboxLayout answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Sits between lookups but does not use id; if the root is not a CardView, the cast throws
      // ClassCastException and question is not checked.
      CardView cardView = (CardView) rootView;

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new FragmentQuestionnaireQuestionSataBinding((CardView) rootView, answers, btnNext,
          cardView, question);
    }
    // Logs the missing view's resource name and throws NullPointerException, so callers must handle
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
