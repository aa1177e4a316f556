/*
 * Binds the social proof details layout. The ConstraintLayout root holds a background image,
 * title, description, guideline, a share button FrameLayout with its text, and four included
 * blocks, each wrapped in a SocialProofDetailsDetailBinding. bind walks the ten ids in declaration
 * order, binds each included block as soon as it is found, and returns only when every child is
 * present. On the first missing id it logs the resource name and throws a NullPointerException.
 * Both inflate overloads finish through the same bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentSocialProofDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four SocialProofDetailsDetailBinding fields share one class. Each wraps a different
   * included view, found by its own id.
   */
  @NonNull
  public final SocialProofDetailsDetailBinding answersToday;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SocialProofDetailsDetailBinding membersStudying;

  /**
   * The share button is held as its FrameLayout container, with its text as a separate TextView
   * field.
   */
  @NonNull
  public final FrameLayout shareButton;

  @NonNull
  public final TextView shareButtonText;

  @NonNull
  public final TextView title;

  @NonNull
  public final SocialProofDetailsDetailBinding totalAnswers;

  @NonNull
  public final SocialProofDetailsDetailBinding totalMembers;

  private FragmentSocialProofDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SocialProofDetailsDetailBinding answersToday, @NonNull ImageView bgImage,
      @NonNull TextView description, @NonNull Guideline guideline,
      @NonNull SocialProofDetailsDetailBinding membersStudying,
      @NonNull FrameLayout shareButton, @NonNull TextView shareButtonText,
      @NonNull TextView title, @NonNull SocialProofDetailsDetailBinding totalAnswers,
      @NonNull SocialProofDetailsDetailBinding totalMembers) {
    this.rootView = rootView;
    this.answersToday = answersToday;
    this.bgImage = bgImage;
    this.description = description;
    this.guideline = guideline;
    this.membersStudying = membersStudying;
    this.shareButton = shareButton;
    this.shareButtonText = shareButtonText;
    this.title = title;
    this.totalAnswers = totalAnswers;
    this.totalMembers = totalMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. With attachToParent true the parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_social_proof_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.answers_today;
      // Included blocks are looked up as plain View and then handed to the nested bind, because
      // the field holds the wrapper binding rather than the view.
      View answersToday = ViewBindings.findChildViewById(rootView, id);
      if (answersToday == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_answersToday = SocialProofDetailsDetailBinding.bind(answersToday);

      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.members_studying;
      View membersStudying = ViewBindings.findChildViewById(rootView, id);
      if (membersStudying == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_membersStudying = SocialProofDetailsDetailBinding.bind(membersStudying);

      id = R.id.share_button;
      FrameLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_button_text;
      TextView shareButtonText = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_answers;
      View totalAnswers = ViewBindings.findChildViewById(rootView, id);
      if (totalAnswers == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_totalAnswers = SocialProofDetailsDetailBinding.bind(totalAnswers);

      // total_members is the tenth and last lookup. Its nested binding is built only after all
      // nine earlier children were found.
      id = R.id.total_members;
      View totalMembers = ViewBindings.findChildViewById(rootView, id);
      if (totalMembers == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_totalMembers = SocialProofDetailsDetailBinding.bind(totalMembers);

      // Arguments follow the constructor's parameter order, which is alphabetical by field name
      // rather than layout order. Swapping two arguments of the same type would still compile but
      // would bind the wrong views.
      return new FragmentSocialProofDetailsBinding((ConstraintLayout) rootView,
          binding_answersToday, bgImage, description, guideline, binding_membersStudying,
          shareButton, shareButtonText, title, binding_totalAnswers, binding_totalMembers);
    }
    // For example, if members_studying is absent, the answers_today block has already been bound
    // but is discarded, and the message names members_studying.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
