/*
 * Wraps an inflated flashcard_question layout so callers reach its child views through typed
 * fields instead of repeated lookups. Either inflate overload inflates the layout and hands the
 * root to bind, or callers pass bind a root they already hold. bind looks up each child by id and
 * passes them all to the private constructor. The resulting object holds only final view
 * references and adds no behavior of its own.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.QuestionInfoView;
import com.qualadex.android.ui.ScenarioBoxView;

import unnamed.ErrorLogger;

/**
 * Typed handle to the views of the flashcard_question layout. bind fills all ten child fields or
 * throws.
 */
public final class FlashcardQuestionBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; every public field below is a descendant of
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @NonNull
  public final LinearLayout attachmentsHolder;

  @NonNull
  public final Button btnExhibit;

  @NonNull
  public final FrameLayout embedBeforeHolder;

  @NonNull
  public final TextView highlightAnswerLegend;

  @NonNull
  public final ContentSmartView question;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final QuestionInfoView questionInfoView;

  @NonNull
  public final ScenarioBoxView scenarioBox;

  @NonNull
  public final TextView selectAllThatApply;

  /**
   * Private so instances come only from bind, which ensures each argument was found and non-null.
   */
  private FlashcardQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AssetAssociationFlexboxLayout associationsHolder,
      @NonNull LinearLayout attachmentsHolder, @NonNull Button btnExhibit,
      @NonNull FrameLayout embedBeforeHolder, @NonNull TextView highlightAnswerLegend,
      @NonNull ContentSmartView question, @NonNull LinearLayout questionContainer,
      @NonNull QuestionInfoView questionInfoView, @NonNull ScenarioBoxView scenarioBox,
      @NonNull TextView selectAllThatApply) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.attachmentsHolder = attachmentsHolder;
    this.btnExhibit = btnExhibit;
    this.embedBeforeHolder = embedBeforeHolder;
    this.highlightAnswerLegend = highlightAnswerLegend;
    this.question = question;
    this.questionContainer = questionContainer;
    this.questionInfoView = questionInfoView;
    this.scenarioBox = scenarioBox;
    this.selectAllThatApply = selectAllThatApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it to one.
   */
  @NonNull
  public static FlashcardQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the inflater returns the layout's own root
    // rather than the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.flashcard_question, parent, false);
    // Attachment is done here by hand instead; parent must be non-null whenever attachToParent is
    // true, or addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the root's descendants and returns null when the
   * id is absent or the root is not a ViewGroup.
   */
  @NonNull
  public static FlashcardQuestionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was not found.
    int id;
    // A null lookup breaks out of this block to the failure path below; the block itself can only
    // end in the return.
    missingId: {
      // Lookups run in a fixed order, so only the first missing view is reported; for example, if
      // both btn_exhibit and scenario_box are absent, the message names btn_exhibit.
      id = R.id.associations_holder;
      AssetAssociationFlexboxLayout associationsHolder = ViewBindings.findChildViewById(rootView, id);
      if (associationsHolder == null) {
        break missingId;
      }

      id = R.id.attachments_holder;
      LinearLayout attachmentsHolder = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsHolder == null) {
        break missingId;
      }

      id = R.id.btn_exhibit;
      Button btnExhibit = ViewBindings.findChildViewById(rootView, id);
      if (btnExhibit == null) {
        break missingId;
      }

      id = R.id.embed_before_holder;
      FrameLayout embedBeforeHolder = ViewBindings.findChildViewById(rootView, id);
      if (embedBeforeHolder == null) {
        break missingId;
      }

      id = R.id.highlight_answer_legend;
      TextView highlightAnswerLegend = ViewBindings.findChildViewById(rootView, id);
      if (highlightAnswerLegend == null) {
        break missingId;
      }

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

      id = R.id.question_info_view;
      QuestionInfoView questionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (questionInfoView == null) {
        break missingId;
      }

      id = R.id.scenario_box;
      ScenarioBoxView scenarioBox = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBox == null) {
        break missingId;
      }

      id = R.id.select_all_that_apply;
      TextView selectAllThatApply = ViewBindings.findChildViewById(rootView, id);
      if (selectAllThatApply == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new FlashcardQuestionBinding((LinearLayout) rootView, associationsHolder,
          attachmentsHolder, btnExhibit, embedBeforeHolder, highlightAnswerLegend, question,
          questionContainer, questionInfoView, scenarioBox, selectAllThatApply);
    }
    // Failure path: logs the resource name of the missing id and throws NullPointerException
    // rather than returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The same message text goes to ErrorLogger.report and to the thrown exception.
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
