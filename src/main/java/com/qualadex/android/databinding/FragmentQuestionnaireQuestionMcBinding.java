/*
 * Turns the fragment_questionnaire_question_mc layout, rooted at a CardView, into an object
 * holding typed references to a FlexboxLayout, a ContentSmartView and the card itself. bind finds
 * answers and then question, takes the card from the root, and constructs the binding only after
 * both lookups succeed. A missing id is logged by resource name and thrown as
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentQuestionnaireQuestionMcBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FlexboxLayout answers;

  /**
   * Refers to the same view as rootView, because bind reuses the cast root for both.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView question;

  private FragmentQuestionnaireQuestionMcBinding(@NonNull CardView rootView,
      @NonNull FlexboxLayout answers, @NonNull CardView cardView,
      @NonNull ContentSmartView question) {
    this.rootView = rootView;
    this.answers = answers;
    this.cardView = cardView;
    this.question = question;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; the manual addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_questionnaire_question_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // answers is checked first, so if both ids are missing, the reported name is answers, not
      // question.
      id = R.id.answers;
      FlexboxLayout answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

      // Only a cast, so it cannot break out; a root that is not a CardView throws
      // ClassCastException before question is looked up.
      CardView cardView = (CardView) rootView;

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new FragmentQuestionnaireQuestionMcBinding((CardView) rootView, answers, cardView,
          question);
    }
    // Logs the missing view's resource name, then throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
