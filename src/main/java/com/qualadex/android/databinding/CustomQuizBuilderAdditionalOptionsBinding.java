/*
 * Wraps the view tree of R.layout.custom_quiz_builder_additional_options in an object holding its
 * ConstraintLayout root and fourteen child views found by ID, among them a Slider, a
 * MaterialButtonToggleGroup and two MaterialButtons. Both inflate overloads end in bind, which
 * looks every child up in a fixed order and either builds the binding or logs the first absent ID
 * and throws NullPointerException. Each field is final and non-null once bind returns.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CustomQuizBuilderAdditionalOptionsBinding implements ViewBinding {
  /**
   * Holds the same object passed to bind, cast to ConstraintLayout after all fourteen lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editQuestionPool;

  @NonNull
  public final View lastDivider;

  @NonNull
  public final TextView maxQuestions;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final TextView numberOfQuestions;

  @NonNull
  public final TextView questionPool;

  @NonNull
  public final Slider questionsSlider;

  @NonNull
  public final MaterialButton testButton;

  @NonNull
  public final TextView testType;

  @NonNull
  public final TextView testTypeDescription;

  @NonNull
  public final MaterialButtonToggleGroup testTypeGroup;

  @NonNull
  public final TextView timeEstimate;

  @NonNull
  public final View topDivider;

  @NonNull
  public final MaterialButton tutorButton;

  /**
   * Private and called only from bind, with parameters in the same order as the fields are
   * declared; a new view in the layout needs a field, a parameter here, a lookup in bind and an
   * argument in the call there.
   */
  private CustomQuizBuilderAdditionalOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editQuestionPool, @NonNull View lastDivider, @NonNull TextView maxQuestions,
      @NonNull View middleDivider, @NonNull TextView numberOfQuestions,
      @NonNull TextView questionPool, @NonNull Slider questionsSlider,
      @NonNull MaterialButton testButton, @NonNull TextView testType,
      @NonNull TextView testTypeDescription,
      @NonNull MaterialButtonToggleGroup testTypeGroup, @NonNull TextView timeEstimate,
      @NonNull View topDivider, @NonNull MaterialButton tutorButton) {
    this.rootView = rootView;
    this.editQuestionPool = editQuestionPool;
    this.lastDivider = lastDivider;
    this.maxQuestions = maxQuestions;
    this.middleDivider = middleDivider;
    this.numberOfQuestions = numberOfQuestions;
    this.questionPool = questionPool;
    this.questionsSlider = questionsSlider;
    this.testButton = testButton;
    this.testType = testType;
    this.testTypeDescription = testTypeDescription;
    this.testTypeGroup = testTypeGroup;
    this.timeEstimate = timeEstimate;
    this.topDivider = topDivider;
    this.tutorButton = tutorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so that bind gets the
    // layout root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.custom_quiz_builder_additional_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of ID and stop at the first miss, and id always holds the
    // ID just tried, so the code after the block names exactly that view. If, say, max_questions
    // is absent, the block breaks after two successful lookups, the error names max_questions, and
    // the other eleven are never searched.
    missingId: {
      id = R.id.edit_question_pool;
      TextView editQuestionPool = ViewBindings.findChildViewById(rootView, id);
      if (editQuestionPool == null) {
        break missingId;
      }

      id = R.id.last_divider;
      // Dividers are looked up as plain View, so any view class under these IDs is accepted.
      View lastDivider = ViewBindings.findChildViewById(rootView, id);
      if (lastDivider == null) {
        break missingId;
      }

      id = R.id.max_questions;
      TextView maxQuestions = ViewBindings.findChildViewById(rootView, id);
      if (maxQuestions == null) {
        break missingId;
      }

      id = R.id.middle_divider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.number_of_questions;
      TextView numberOfQuestions = ViewBindings.findChildViewById(rootView, id);
      if (numberOfQuestions == null) {
        break missingId;
      }

      id = R.id.question_pool;
      TextView questionPool = ViewBindings.findChildViewById(rootView, id);
      if (questionPool == null) {
        break missingId;
      }

      id = R.id.questions_slider;
      // findChildViewById is generic, so a view of another class under this ID passes the null
      // check and fails with ClassCastException on assignment instead.
      Slider questionsSlider = ViewBindings.findChildViewById(rootView, id);
      if (questionsSlider == null) {
        break missingId;
      }

      id = R.id.test_button;
      MaterialButton testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.test_type;
      TextView testType = ViewBindings.findChildViewById(rootView, id);
      if (testType == null) {
        break missingId;
      }

      id = R.id.test_type_description;
      TextView testTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (testTypeDescription == null) {
        break missingId;
      }

      id = R.id.test_type_group;
      MaterialButtonToggleGroup testTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (testTypeGroup == null) {
        break missingId;
      }

      id = R.id.time_estimate;
      TextView timeEstimate = ViewBindings.findChildViewById(rootView, id);
      if (timeEstimate == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tutor_button;
      MaterialButton tutorButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorButton == null) {
        break missingId;
      }

      return new CustomQuizBuilderAdditionalOptionsBinding((ConstraintLayout) rootView,
          editQuestionPool, lastDivider, maxQuestions, middleDivider, numberOfQuestions,
          questionPool, questionsSlider, testButton, testType, testTypeDescription, testTypeGroup,
          timeEstimate, topDivider, tutorButton);
    }
    // Reached only by a break above. The name of the missing ID is logged before the same message
    // is thrown, so it reaches the log even if a caller catches the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
