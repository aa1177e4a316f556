/*
 * Binds the fragment_help_and_support_profile layout, rooted in a NestedScrollView, to thirteen
 * fields. These are an included header wrapped as ProfileHeaderBinding, email and phone rows with
 * info icons and value texts, privacy policy and terms rows, two dividers, a sections LinearLayout
 * and a subscription card. inflate builds the view tree and passes it to bind, which resolves the
 * ids one by one and builds the binding only when none is missing. The first absent id is logged
 * through ErrorLogger and thrown as a NullPointerException, so no partly filled binding is
 * returned.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentHelpAndSupportProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot with its NestedScrollView type so callers can
   * scroll it without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView emailInfo;

  /**
   * Binding for the included header layout, created by ProfileHeaderBinding.bind from the view
   * with id header.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ImageView phoneInfo;

  /**
   * The dividers are typed as plain View, so only View methods such as setVisibility are available
   * on them without a cast.
   */
  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerTermsAndConditions;

  @NonNull
  public final MaterialTextView profileSectionEmail;

  @NonNull
  public final MaterialTextView profileSectionPhone;

  @NonNull
  public final MaterialTextView profileSectionPrivacyPolicy;

  @NonNull
  public final MaterialTextView profileSectionTermsAndConditions;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final MaterialCardView subscriptionSection;

  @NonNull
  public final TextView valueEmail;

  @NonNull
  public final TextView valuePhone;

  private FragmentHelpAndSupportProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView emailInfo, @NonNull ProfileHeaderBinding header,
      @NonNull ImageView phoneInfo, @NonNull View profileSectionDivider1,
      @NonNull View profileSectionDividerTermsAndConditions,
      @NonNull MaterialTextView profileSectionEmail,
      @NonNull MaterialTextView profileSectionPhone,
      @NonNull MaterialTextView profileSectionPrivacyPolicy,
      @NonNull MaterialTextView profileSectionTermsAndConditions,
      @NonNull LinearLayout sections, @NonNull MaterialCardView subscriptionSection,
      @NonNull TextView valueEmail, @NonNull TextView valuePhone) {
    this.rootView = rootView;
    this.emailInfo = emailInfo;
    this.header = header;
    this.phoneInfo = phoneInfo;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerTermsAndConditions = profileSectionDividerTermsAndConditions;
    this.profileSectionEmail = profileSectionEmail;
    this.profileSectionPhone = profileSectionPhone;
    this.profileSectionPrivacyPolicy = profileSectionPrivacyPolicy;
    this.profileSectionTermsAndConditions = profileSectionTermsAndConditions;
    this.sections = sections;
    this.subscriptionSection = subscriptionSection;
    this.valueEmail = valueEmail;
    this.valuePhone = valuePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpAndSupportProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the root then has no layout params until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpAndSupportProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here, and the explicit addView below does
    // the attaching, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_help_and_support_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpAndSupportProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups follow field order, and each stores its id first. If everything up to
    // profile_section_email exists but profile_section_phone does not, id ends as
    // R.id.profile_section_phone and the remaining six lookups are skipped.
    missingId: {
      id = R.id.email_info;
      ImageView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header include is checked for presence as a plain View and then wrapped; its inner
      // views are resolved by ProfileHeaderBinding.bind, not here.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.phone_info;
      ImageView phoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (phoneInfo == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_terms_and_conditions;
      View profileSectionDividerTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.profile_section_email;
      MaterialTextView profileSectionEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionEmail == null) {
        break missingId;
      }

      id = R.id.profile_section_phone;
      MaterialTextView profileSectionPhone = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPhone == null) {
        break missingId;
      }

      id = R.id.profile_section_privacy_policy;
      MaterialTextView profileSectionPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.profile_section_terms_and_conditions;
      MaterialTextView profileSectionTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.subscription_section;
      MaterialCardView subscriptionSection = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSection == null) {
        break missingId;
      }

      id = R.id.value_email;
      TextView valueEmail = ViewBindings.findChildViewById(rootView, id);
      if (valueEmail == null) {
        break missingId;
      }

      id = R.id.value_phone;
      TextView valuePhone = ViewBindings.findChildViewById(rootView, id);
      if (valuePhone == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast assumes the layout root is a
      // NestedScrollView and throws ClassCastException otherwise.
      return new FragmentHelpAndSupportProfileBinding((NestedScrollView) rootView, emailInfo,
          binding_header, phoneInfo, profileSectionDivider1, profileSectionDividerTermsAndConditions,
          profileSectionEmail, profileSectionPhone, profileSectionPrivacyPolicy,
          profileSectionTermsAndConditions, sections, subscriptionSection, valueEmail, valuePhone);
    }
    // Turns the numeric id into its package:type/entry name, so the log line and the exception
    // message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
