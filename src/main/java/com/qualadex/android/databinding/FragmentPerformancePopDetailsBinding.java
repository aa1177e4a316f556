/*
 * Binds the performance details layout under a NestedScrollView root. inflate expands
 * R.layout.fragment_performance_pop_details, and bind resolves twenty-one children by id,
 * including three ConstraintLayout Groups, a RecyclerView and the app's PerformancePopStateView.
 * It then passes them to the private constructor in one fixed order. The first absent id stops the
 * lookups, is logged through ErrorLogger by resource name, and raises NullPointerException, so a
 * returned holder has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformancePopStateView;

import unnamed.ErrorLogger;

public final class FragmentPerformancePopDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to NestedScrollView before constructing, so this is
   * the same view bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView answerQuestions;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final MaterialTextView descriptionTitle;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group is a helper that references other views by id. It is still required
   * here like any drawn view, so a layout without it makes bind fail.
   */
  @NonNull
  public final Group faqsGroup;

  @NonNull
  public final RecyclerView faqsRecyclerView;

  @NonNull
  public final MaterialTextView faqsTitle;

  @NonNull
  public final MaterialCardView nextStepCard;

  @NonNull
  public final MaterialTextView nextStepDescription;

  @NonNull
  public final MaterialTextView nextStepTitle;

  @NonNull
  public final ImageView simulationInfo;

  @NonNull
  public final MaterialTextView simulationScore;

  @NonNull
  public final Group simulationScoreGroup;

  @NonNull
  public final MaterialTextView simulationScoreValue;

  @NonNull
  public final PerformancePopStateView stateCard;

  @NonNull
  public final MaterialTextView taggedPracticeQuestions;

  @NonNull
  public final MaterialTextView taggedPracticeQuestionsValue;

  @NonNull
  public final MaterialCardView targetsCard;

  @NonNull
  public final MaterialTextView targetsDescription;

  @NonNull
  public final Group targetsGroup;

  @NonNull
  public final MaterialTextView targetsTitle;

  /**
   * Private, and called only from bind. Parameters follow the field order, and most share the type
   * MaterialTextView, so swapping two arguments would still compile but would put the wrong view
   * in a field.
   */
  private FragmentPerformancePopDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView answerQuestions, @NonNull MaterialTextView description,
      @NonNull MaterialTextView descriptionTitle, @NonNull View divider,
      @NonNull Group faqsGroup, @NonNull RecyclerView faqsRecyclerView,
      @NonNull MaterialTextView faqsTitle, @NonNull MaterialCardView nextStepCard,
      @NonNull MaterialTextView nextStepDescription, @NonNull MaterialTextView nextStepTitle,
      @NonNull ImageView simulationInfo, @NonNull MaterialTextView simulationScore,
      @NonNull Group simulationScoreGroup, @NonNull MaterialTextView simulationScoreValue,
      @NonNull PerformancePopStateView stateCard,
      @NonNull MaterialTextView taggedPracticeQuestions,
      @NonNull MaterialTextView taggedPracticeQuestionsValue,
      @NonNull MaterialCardView targetsCard, @NonNull MaterialTextView targetsDescription,
      @NonNull Group targetsGroup, @NonNull MaterialTextView targetsTitle) {
    this.rootView = rootView;
    this.answerQuestions = answerQuestions;
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.divider = divider;
    this.faqsGroup = faqsGroup;
    this.faqsRecyclerView = faqsRecyclerView;
    this.faqsTitle = faqsTitle;
    this.nextStepCard = nextStepCard;
    this.nextStepDescription = nextStepDescription;
    this.nextStepTitle = nextStepTitle;
    this.simulationInfo = simulationInfo;
    this.simulationScore = simulationScore;
    this.simulationScoreGroup = simulationScoreGroup;
    this.simulationScoreValue = simulationScoreValue;
    this.stateCard = stateCard;
    this.taggedPracticeQuestions = taggedPracticeQuestions;
    this.taggedPracticeQuestionsValue = taggedPracticeQuestionsValue;
    this.targetsCard = targetsCard;
    this.targetsDescription = targetsDescription;
    this.targetsGroup = targetsGroup;
    this.targetsTitle = targetsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is left detached for the
   * caller to add.
   */
  @NonNull
  public static FragmentPerformancePopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params, with attachToRoot false. Attaching
   * happens explicitly below, before bind runs on the same root.
   */
  @NonNull
  public static FragmentPerformancePopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_performance_pop_details, parent, false);
    // parent is used without a check, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerformancePopDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first absent id in this sequence is the one reported. If faqs_title and targets_title
    // are both missing, id holds R.id.faqs_title at the break, and the message names faqs_title.
    missingId: {
      id = R.id.answer_questions;
      MaterialTextView answerQuestions = ViewBindings.findChildViewById(rootView, id);
      if (answerQuestions == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_title;
      MaterialTextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      // The search runs only beneath this rootView, so the same R.id.divider constant used by
      // other layouts resolves to this layout's divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.faqs_group;
      Group faqsGroup = ViewBindings.findChildViewById(rootView, id);
      if (faqsGroup == null) {
        break missingId;
      }

      id = R.id.faqs_recycler_view;
      RecyclerView faqsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faqsRecyclerView == null) {
        break missingId;
      }

      id = R.id.faqs_title;
      MaterialTextView faqsTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqsTitle == null) {
        break missingId;
      }

      id = R.id.next_step_card;
      MaterialCardView nextStepCard = ViewBindings.findChildViewById(rootView, id);
      if (nextStepCard == null) {
        break missingId;
      }

      id = R.id.next_step_description;
      MaterialTextView nextStepDescription = ViewBindings.findChildViewById(rootView, id);
      if (nextStepDescription == null) {
        break missingId;
      }

      id = R.id.next_step_title;
      MaterialTextView nextStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextStepTitle == null) {
        break missingId;
      }

      id = R.id.simulation_info;
      ImageView simulationInfo = ViewBindings.findChildViewById(rootView, id);
      if (simulationInfo == null) {
        break missingId;
      }

      id = R.id.simulation_score;
      MaterialTextView simulationScore = ViewBindings.findChildViewById(rootView, id);
      if (simulationScore == null) {
        break missingId;
      }

      id = R.id.simulation_score_group;
      Group simulationScoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (simulationScoreGroup == null) {
        break missingId;
      }

      id = R.id.simulation_score_value;
      MaterialTextView simulationScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (simulationScoreValue == null) {
        break missingId;
      }

      id = R.id.state_card;
      // A view with the state_card id but a different class fails with ClassCastException at this
      // assignment, not through the missing-id path.
      PerformancePopStateView stateCard = ViewBindings.findChildViewById(rootView, id);
      if (stateCard == null) {
        break missingId;
      }

      id = R.id.tagged_practice_questions;
      MaterialTextView taggedPracticeQuestions = ViewBindings.findChildViewById(rootView, id);
      if (taggedPracticeQuestions == null) {
        break missingId;
      }

      id = R.id.tagged_practice_questions_value;
      MaterialTextView taggedPracticeQuestionsValue = ViewBindings.findChildViewById(rootView, id);
      if (taggedPracticeQuestionsValue == null) {
        break missingId;
      }

      id = R.id.targets_card;
      MaterialCardView targetsCard = ViewBindings.findChildViewById(rootView, id);
      if (targetsCard == null) {
        break missingId;
      }

      id = R.id.targets_description;
      MaterialTextView targetsDescription = ViewBindings.findChildViewById(rootView, id);
      if (targetsDescription == null) {
        break missingId;
      }

      id = R.id.targets_group;
      Group targetsGroup = ViewBindings.findChildViewById(rootView, id);
      if (targetsGroup == null) {
        break missingId;
      }

      id = R.id.targets_title;
      MaterialTextView targetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (targetsTitle == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException, skipping
      // the missing-id message.
      return new FragmentPerformancePopDetailsBinding((NestedScrollView) rootView, answerQuestions,
          description, descriptionTitle, divider, faqsGroup, faqsRecyclerView, faqsTitle,
          nextStepCard, nextStepDescription, nextStepTitle, simulationInfo, simulationScore,
          simulationScoreGroup, simulationScoreValue, stateCard, taggedPracticeQuestions,
          taggedPracticeQuestionsValue, targetsCard, targetsDescription, targetsGroup,
          targetsTitle);
    }
    // Reached only by a break, with id holding the absent view. Its resource name is logged before
    // the throw, so it is recorded even if the NullPointerException is caught.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
