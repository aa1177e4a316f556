/*
 * Wraps the questionnaire_button layout, whose single view is a Button that also serves as the
 * root. Nothing is looked up by id; bind only casts the view it receives.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class QuestionnaireButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private QuestionnaireButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the Button itself, not the parent, is what bind receives; attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.questionnaire_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // A root that is not a Button throws ClassCastException here.
    return new QuestionnaireButtonBinding((Button) rootView);
  }
}
