/*
 * Binds the flashcard_score_rule layout to typed fields. Its root is a MaterialCardView, and the
 * fields are four MaterialTextViews, an ImageView and a plain View, plus the root again as
 * scoreRuleCard. inflate produces the tree and hands the root to bind, which looks each child up
 * by id and constructs the binding only when none is missing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardScoreRuleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView score;

  @NonNull
  public final MaterialTextView scoreLabel;

  @NonNull
  public final MaterialTextView scoreRule;

  /**
   * Same object as the root, not a child; getRoot and this field return one reference.
   */
  @NonNull
  public final MaterialCardView scoreRuleCard;

  @NonNull
  public final ImageView scoreRuleInfo;

  @NonNull
  public final MaterialTextView scoreRuleLabel;

  private FlashcardScoreRuleBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull MaterialTextView score, @NonNull MaterialTextView scoreLabel,
      @NonNull MaterialTextView scoreRule, @NonNull MaterialCardView scoreRuleCard,
      @NonNull ImageView scoreRuleInfo, @NonNull MaterialTextView scoreRuleLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.score = score;
    this.scoreLabel = scoreLabel;
    this.scoreRule = scoreRule;
    this.scoreRuleCard = scoreRuleCard;
    this.scoreRuleInfo = scoreRuleInfo;
    this.scoreRuleLabel = scoreRuleLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardScoreRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardScoreRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by hand, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.flashcard_score_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardScoreRuleBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure path reports the view that was not found.
    int id;
    missingId: {
      // divider is checked first, so a layout missing both divider and score reports only divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.score;
      MaterialTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_label;
      MaterialTextView scoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel == null) {
        break missingId;
      }

      id = R.id.score_rule;
      MaterialTextView scoreRule = ViewBindings.findChildViewById(rootView, id);
      if (scoreRule == null) {
        break missingId;
      }

      // Cast instead of looked up because findChildViewById skips the root; a root that is not a
      // MaterialCardView throws ClassCastException here, after four lookups have already passed.
      MaterialCardView scoreRuleCard = (MaterialCardView) rootView;

      id = R.id.score_rule_info;
      ImageView scoreRuleInfo = ViewBindings.findChildViewById(rootView, id);
      if (scoreRuleInfo == null) {
        break missingId;
      }

      id = R.id.score_rule_label;
      MaterialTextView scoreRuleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scoreRuleLabel == null) {
        break missingId;
      }

      return new FlashcardScoreRuleBinding((MaterialCardView) rootView, divider, score, scoreLabel,
          scoreRule, scoreRuleCard, scoreRuleInfo, scoreRuleLabel);
    }
    // Logs the missing resource name and throws.
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from id as last assigned, for example R.id.score_rule_info when that lookup
    // was the one that returned null.
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
