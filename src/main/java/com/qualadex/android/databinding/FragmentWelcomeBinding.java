/*
 * Binds the views of the fragment_welcome layout: a NestedScrollView holding a background image,
 * logo, title and subtitle, log-in and sign-up buttons, a social section with its Group, terms and
 * privacy text, and a title Guideline. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind. Both paths end in bind, which looks up
 * every child by id and hands them to the private constructor. The resulting object exposes each
 * child as a final field for as long as the caller keeps it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to NestedScrollView
   * only after all twelve child lookups succeed, so a different root type then fails with a
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final MaterialButton logIn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final MaterialButton signUp;

  @NonNull
  public final ImageView socialAvatars;

  /**
   * ConstraintLayout helper whose visibility is applied to the views it references; bind requires
   * it to be present like any drawn child.
   */
  @NonNull
  public final Group socialGroup;

  @NonNull
  public final TextView socialText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final TextView title;

  /**
   * Guideline is a layout helper, yet bind still requires it, so removing it from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentWelcomeBinding(@NonNull NestedScrollView rootView, @NonNull ImageView bgImage,
      @NonNull MaterialButton logIn, @NonNull ImageView logo, @NonNull TextView privacyPolicy,
      @NonNull MaterialButton signUp, @NonNull ImageView socialAvatars, @NonNull Group socialGroup,
      @NonNull TextView socialText, @NonNull TextView subtitle, @NonNull TextView termsOfUse,
      @NonNull TextView title, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.logIn = logIn;
    this.logo = logo;
    this.privacyPolicy = privacyPolicy;
    this.signUp = signUp;
    this.socialAvatars = socialAvatars;
    this.socialGroup = socialGroup;
    this.socialText = socialText;
    this.subtitle = subtitle;
    this.termsOfUse = termsOfUse;
    this.title = title;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller adds it somewhere itself.
   */
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to LayoutInflater only to shape the root's layout params; attaching
   * happens through addView when attachToParent is true, which then relies on parent being
   * non-null, and it runs before bind.
   */
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in declaration order, from bg_image to title_guideline, and the first
   * absent one ends the search; if both logo and title were missing, id would hold R.id.logo and
   * only that name would be reported.
   */
  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.log_in;
      MaterialButton logIn = ViewBindings.findChildViewById(rootView, id);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.sign_up;
      MaterialButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.social_avatars;
      ImageView socialAvatars = ViewBindings.findChildViewById(rootView, id);
      if (socialAvatars == null) {
        break missingId;
      }

      id = R.id.social_group;
      Group socialGroup = ViewBindings.findChildViewById(rootView, id);
      if (socialGroup == null) {
        break missingId;
      }

      id = R.id.social_text;
      TextView socialText = ViewBindings.findChildViewById(rootView, id);
      if (socialText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((NestedScrollView) rootView, bgImage, logIn, logo,
          privacyPolicy, signUp, socialAvatars, socialGroup, socialText, subtitle, termsOfUse,
          title, titleGuideline);
    }
    // getResourceName turns the integer id left by the break into its package:type/entry name,
    // once for the log line and again for the exception text.
    ErrorLogger.log("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    // Thrown after ErrorLogger.log has been handed the same message, so the caller gets no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
  }
}
