/*
 * Binds the questionnaire welcome layout. Its NestedScrollView root holds a details text, a title,
 * and a begin button that is itself bound as a QuestionnaireButtonBinding. bind checks
 * begin_button, details and title in that order, and the first one it cannot find is named in the
 * log and in the thrown NullPointerException. The inflate overloads reach the same path.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentQuestionnaireWelcomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Unlike the other fields, this is a nested binding that wraps the included begin_button view
   * rather than the view itself.
   */
  @NonNull
  public final QuestionnaireButtonBinding beginButton;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireWelcomeBinding(@NonNull NestedScrollView rootView,
      @NonNull QuestionnaireButtonBinding beginButton, @NonNull TextView details,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.beginButton = beginButton;
    this.details = details;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches afterwards only when asked. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_questionnaire_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.begin_button;
      View beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's own bind before details and title are
      // checked.
      QuestionnaireButtonBinding binding_beginButton = QuestionnaireButtonBinding.bind(beginButton);

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentQuestionnaireWelcomeBinding((NestedScrollView) rootView,
          binding_beginButton, details, title);
    }
    // Reached only through a break, so id is the first view in check order that was missing. For
    // example, if details and title are both absent, only details is reported.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
