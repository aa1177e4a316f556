/*
 * Gives typed access to the twenty-one views of the flashcard_rationale layout under a
 * ConstraintLayout root. These include two RecyclerView lists, three ContentSmartView areas and a
 * MaterialRatingBar. inflate creates the tree and forwards the root to bind. bind finds twenty
 * children by id in a fixed order, takes the root itself as rationaleHolder, and calls the private
 * constructor only if every lookup succeeded. Otherwise it reports the first missing id and
 * throws, so a caller never receives a partly filled binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import unnamed.ErrorLogger;

public final class FlashcardRationaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout additionalContent;

  @NonNull
  public final RecyclerView additionalContentList;

  @NonNull
  public final TextView additionalContentTitle;

  @NonNull
  public final TextView contentCount;

  @NonNull
  public final CardView examTipContainer;

  @NonNull
  public final ContentSmartView examTipContent;

  @NonNull
  public final ImageView examTipIcon;

  @NonNull
  public final TextView examTipTitle;

  @NonNull
  public final ConstraintLayout explanationContainer;

  @NonNull
  public final ContentSmartView explanationContent;

  @NonNull
  public final RecyclerView explanationMatrixGridAnswers;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final TextView improve;

  @NonNull
  public final ConstraintLayout keyTakeawayContainer;

  @NonNull
  public final ContentSmartView keyTakeawayContent;

  @NonNull
  public final TextView keyTakeawayTitle;

  @NonNull
  public final TextView rateThisQuestion;

  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final ConstraintLayout ratingContainer;

  /**
   * Refers to the same ConstraintLayout as rootView; it is a second name for the root, not a
   * child.
   */
  @NonNull
  public final ConstraintLayout rationaleHolder;

  @NonNull
  public final TextView seeAll;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * rationaleHolder.
   */
  private FlashcardRationaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout additionalContent, @NonNull RecyclerView additionalContentList,
      @NonNull TextView additionalContentTitle, @NonNull TextView contentCount,
      @NonNull CardView examTipContainer, @NonNull ContentSmartView examTipContent,
      @NonNull ImageView examTipIcon, @NonNull TextView examTipTitle,
      @NonNull ConstraintLayout explanationContainer, @NonNull ContentSmartView explanationContent,
      @NonNull RecyclerView explanationMatrixGridAnswers, @NonNull TextView explanationTitle,
      @NonNull TextView improve, @NonNull ConstraintLayout keyTakeawayContainer,
      @NonNull ContentSmartView keyTakeawayContent, @NonNull TextView keyTakeawayTitle,
      @NonNull TextView rateThisQuestion, @NonNull MaterialRatingBar rating,
      @NonNull ConstraintLayout ratingContainer, @NonNull ConstraintLayout rationaleHolder,
      @NonNull TextView seeAll) {
    this.rootView = rootView;
    this.additionalContent = additionalContent;
    this.additionalContentList = additionalContentList;
    this.additionalContentTitle = additionalContentTitle;
    this.contentCount = contentCount;
    this.examTipContainer = examTipContainer;
    this.examTipContent = examTipContent;
    this.examTipIcon = examTipIcon;
    this.examTipTitle = examTipTitle;
    this.explanationContainer = explanationContainer;
    this.explanationContent = explanationContent;
    this.explanationMatrixGridAnswers = explanationMatrixGridAnswers;
    this.explanationTitle = explanationTitle;
    this.improve = improve;
    this.keyTakeawayContainer = keyTakeawayContainer;
    this.keyTakeawayContent = keyTakeawayContent;
    this.keyTakeawayTitle = keyTakeawayTitle;
    this.rateThisQuestion = rateThisQuestion;
    this.rating = rating;
    this.ratingContainer = ratingContainer;
    this.rationaleHolder = rationaleHolder;
    this.seeAll = seeAll;
  }

  /**
   * Returns the same object as rationaleHolder.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root carries no container layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FlashcardRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which therefore returns the layout root
    // itself; the parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.flashcard_rationale, parent, false);
    // Manual attachment step; calling with attachToParent true and a null parent fails at addView
    // with NullPointerException, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardRationaleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the failure path can name whichever view broke out of the
    // block.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants, never the root, and returns null
      // when nothing matches; each null result jumps straight to the failure code and skips all
      // later lookups.
      id = R.id.additional_content;
      LinearLayout additionalContent = ViewBindings.findChildViewById(rootView, id);
      if (additionalContent == null) {
        break missingId;
      }

      id = R.id.additional_content_list;
      RecyclerView additionalContentList = ViewBindings.findChildViewById(rootView, id);
      if (additionalContentList == null) {
        break missingId;
      }

      id = R.id.additional_content_title;
      TextView additionalContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (additionalContentTitle == null) {
        break missingId;
      }

      id = R.id.content_count;
      TextView contentCount = ViewBindings.findChildViewById(rootView, id);
      if (contentCount == null) {
        break missingId;
      }

      id = R.id.exam_tip_container;
      CardView examTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (examTipContainer == null) {
        break missingId;
      }

      id = R.id.exam_tip_content;
      ContentSmartView examTipContent = ViewBindings.findChildViewById(rootView, id);
      if (examTipContent == null) {
        break missingId;
      }

      id = R.id.exam_tip_icon;
      ImageView examTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (examTipIcon == null) {
        break missingId;
      }

      id = R.id.exam_tip_title;
      TextView examTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTipTitle == null) {
        break missingId;
      }

      id = R.id.explanation_container;
      ConstraintLayout explanationContainer = ViewBindings.findChildViewById(rootView, id);
      if (explanationContainer == null) {
        break missingId;
      }

      id = R.id.explanation_content;
      ContentSmartView explanationContent = ViewBindings.findChildViewById(rootView, id);
      if (explanationContent == null) {
        break missingId;
      }

      // This binding sets neither an adapter nor a layout manager on this RecyclerView or on
      // additionalContentList; it only exposes them.
      id = R.id.explanation_matrix_grid_answers;
      RecyclerView explanationMatrixGridAnswers = ViewBindings.findChildViewById(rootView, id);
      if (explanationMatrixGridAnswers == null) {
        break missingId;
      }

      id = R.id.explanation_title;
      TextView explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.improve;
      TextView improve = ViewBindings.findChildViewById(rootView, id);
      if (improve == null) {
        break missingId;
      }

      id = R.id.key_takeaway_container;
      ConstraintLayout keyTakeawayContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyTakeawayContainer == null) {
        break missingId;
      }

      id = R.id.key_takeaway_content;
      ContentSmartView keyTakeawayContent = ViewBindings.findChildViewById(rootView, id);
      if (keyTakeawayContent == null) {
        break missingId;
      }

      id = R.id.key_takeaway_title;
      TextView keyTakeawayTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyTakeawayTitle == null) {
        break missingId;
      }

      id = R.id.rate_this_question;
      TextView rateThisQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rateThisQuestion == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_container;
      ConstraintLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, since findChildViewById never matches
      // the root itself; a root of another type throws ClassCastException here, before see_all is
      // checked.
      ConstraintLayout rationaleHolder = (ConstraintLayout) rootView;

      // Last lookup; for example, with only see_all missing, nineteen lookups and the cast
      // succeed, then id is R.id.see_all when the break happens.
      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views; rootView is cast again here, giving
      // the same reference already stored in rationaleHolder.
      return new FlashcardRationaleBinding((ConstraintLayout) rootView, additionalContent,
          additionalContentList, additionalContentTitle, contentCount, examTipContainer,
          examTipContent, examTipIcon, examTipTitle, explanationContainer, explanationContent,
          explanationMatrixGridAnswers, explanationTitle, improve, keyTakeawayContainer,
          keyTakeawayContent, keyTakeawayTitle, rateThisQuestion, rating, ratingContainer,
          rationaleHolder, seeAll);
    }
    // Reports the missing view's resource name and throws instead of returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is resolved from the last id assigned, so it names the lookup that returned null;
    // the same message then goes to ErrorLogger.report and to the exception.
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
