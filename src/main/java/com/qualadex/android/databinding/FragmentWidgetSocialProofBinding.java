/*
 * Binds the social proof widget layout: a background image, a card, an included header, a
 * guideline, and four value texts, each paired with a label text. inflate creates the tree and
 * calls bind, which looks up all twelve views by ID in one fixed order. The immutable binding it
 * returns keeps them with the root ConstraintLayout. If any view is missing, the name of the first
 * one not found is logged and thrown as a NullPointerException. No partial binding leaves bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetSocialProofBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Value texts answers, members, membersStudying and today each sit beside a label text, whose
   * field name is the same with a lbl prefix.
   */
  @NonNull
  public final TextView answers;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final CardView cardView;

  /**
   * A ConstraintLayout guideline; bind requires it like any other view, so a layout without it
   * cannot be bound.
   */
  @NonNull
  public final Guideline guidleine;

  /**
   * Nested binding of the included header, built from the header view once bind has found it.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final TextView lblAnswers;

  @NonNull
  public final TextView lblMembers;

  @NonNull
  public final TextView lblMembersStudying;

  @NonNull
  public final TextView lblToday;

  @NonNull
  public final TextView members;

  @NonNull
  public final TextView membersStudying;

  @NonNull
  public final TextView today;

  private FragmentWidgetSocialProofBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answers, @NonNull ImageView bgImage, @NonNull CardView cardView,
      @NonNull Guideline guidleine, @NonNull WidgetHeaderBinding header,
      @NonNull TextView lblAnswers, @NonNull TextView lblMembers,
      @NonNull TextView lblMembersStudying, @NonNull TextView lblToday,
      @NonNull TextView members, @NonNull TextView membersStudying, @NonNull TextView today) {
    this.rootView = rootView;
    this.answers = answers;
    this.bgImage = bgImage;
    this.cardView = cardView;
    this.guidleine = guidleine;
    this.header = header;
    this.lblAnswers = lblAnswers;
    this.lblMembers = lblMembers;
    this.lblMembersStudying = lblMembersStudying;
    this.lblToday = lblToday;
    this.members = members;
    this.membersStudying = membersStudying;
    this.today = today;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attachment; the caller must
    // attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off lets parent supply the root's layout parameters;
    // the explicit addView below attaches it, so attachToParent true needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_widget_social_proof, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Lookups follow field order, answers through today, and id is reassigned before each, so if
      // lbl_members and today are both absent, id is R.id.lbl_members at the break and that name
      // is reported.
      id = R.id.answers;
      TextView answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guidleine;
      Guideline guidleine = ViewBindings.findChildViewById(rootView, id);
      if (guidleine == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View and checked for null first, so a missing header is reported under
      // R.id.header rather than from inside WidgetHeaderBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lbl_answers;
      TextView lblAnswers = ViewBindings.findChildViewById(rootView, id);
      if (lblAnswers == null) {
        break missingId;
      }

      id = R.id.lbl_members;
      TextView lblMembers = ViewBindings.findChildViewById(rootView, id);
      if (lblMembers == null) {
        break missingId;
      }

      id = R.id.lbl_members_studying;
      TextView lblMembersStudying = ViewBindings.findChildViewById(rootView, id);
      if (lblMembersStudying == null) {
        break missingId;
      }

      id = R.id.lbl_today;
      TextView lblToday = ViewBindings.findChildViewById(rootView, id);
      if (lblToday == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.members_studying;
      TextView membersStudying = ViewBindings.findChildViewById(rootView, id);
      if (membersStudying == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // The cast means the inflated root must be a ConstraintLayout; any other type throws
      // ClassCastException here, outside the missing-view path.
      return new FragmentWidgetSocialProofBinding((ConstraintLayout) rootView, answers, bgImage,
          cardView, guidleine, binding_header, lblAnswers, lblMembers, lblMembersStudying, lblToday,
          members, membersStudying, today);
    }
    // getResourceName turns the last id tried into its full resource name, for the ErrorLogger
    // entry and again for the exception text.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
