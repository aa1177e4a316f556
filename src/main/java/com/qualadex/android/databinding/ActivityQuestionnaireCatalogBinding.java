package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * View references for R.layout.activity_questionnaire_catalog. container is an included layout
 * with its own binding, and coordinatorLayout is the root itself.
 */
public final class ActivityQuestionnaireCatalogBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final ContentMainBinding container;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout questionnaireView;

  private ActivityQuestionnaireCatalogBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull ContentMainBinding container, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout questionnaireView) {
    this.rootView = rootView;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.progressBar = progressBar;
    this.questionnaireView = questionnaireView;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root. The parent only supplies layout
    // params; attaching is done below.
    View root = inflater.inflate(R.layout.activity_questionnaire_catalog, parent, false);
    // Attaching needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireCatalogBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id tracks the current lookup so the log names the first missing view. A miss throws.
    missingId: {
      id = R.id.container;
      // Looked up as a plain View because it is handed whole to the included layout's binding.
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The included binding is built before progress_bar and questionnaire_view are checked.
      ContentMainBinding binding_container = ContentMainBinding.bind(container);

      // The root must be a CustomCoordinatorLayout, or this cast throws.
      CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questionnaire_view;
      FrameLayout questionnaireView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireView == null) {
        break missingId;
      }

      return new ActivityQuestionnaireCatalogBinding((CustomCoordinatorLayout) rootView,
          binding_container, coordinatorLayout, progressBar, questionnaireView);
    }
    String missingMessage = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    ErrorLogger.log(missingMessage);
    throw new NullPointerException(missingMessage);
  }
}
