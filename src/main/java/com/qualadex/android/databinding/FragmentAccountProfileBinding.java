/*
 * Binds the account-profile screen, a NestedScrollView root holding a header, an email row with an
 * info icon, password and delete-account rows, premium and subscription cards, dividers and value
 * texts, all exposed as final fields. inflate builds the tree and passes its root to bind. bind
 * looks up fifteen child IDs in a fixed order, wraps the header through ProfileHeaderBinding, and
 * constructs the binding only when every lookup succeeds. The first absent view stops the scan, so
 * later views are never checked.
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

public final class FragmentAccountProfileBinding implements ViewBinding {
  /**
   * Kept private and typed as NestedScrollView; getRoot returns it with that type, so callers need
   * no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView emailInfo;

  /**
   * Holds the binding that ProfileHeaderBinding.bind produced for the child with ID header, not
   * the raw view.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final MaterialTextView profileSectionDeleteAccount;

  /**
   * Held as a plain View, like the other divider, so bind accepts any view type under that ID and
   * only its presence is checked.
   */
  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerSubscriptionEdit;

  @NonNull
  public final MaterialTextView profileSectionEmail;

  @NonNull
  public final MaterialTextView profileSectionPassword;

  @NonNull
  public final MaterialCardView profileSectionPremium;

  @NonNull
  public final MaterialTextView profileSectionSubscriptionEdit;

  @NonNull
  public final MaterialTextView profileSectionSubscriptionRenews;

  @NonNull
  public final MaterialTextView profileSectionTitlePremium;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final MaterialCardView subscriptionSection;

  @NonNull
  public final TextView valueEmail;

  @NonNull
  public final TextView valueSubscriptionRenews;

  /**
   * Private, so every instance comes from bind with all fifteen children already checked for null.
   */
  private FragmentAccountProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView emailInfo, @NonNull ProfileHeaderBinding header,
      @NonNull MaterialTextView profileSectionDeleteAccount,
      @NonNull View profileSectionDivider1,
      @NonNull View profileSectionDividerSubscriptionEdit,
      @NonNull MaterialTextView profileSectionEmail,
      @NonNull MaterialTextView profileSectionPassword,
      @NonNull MaterialCardView profileSectionPremium,
      @NonNull MaterialTextView profileSectionSubscriptionEdit,
      @NonNull MaterialTextView profileSectionSubscriptionRenews,
      @NonNull MaterialTextView profileSectionTitlePremium, @NonNull LinearLayout sections,
      @NonNull MaterialCardView subscriptionSection, @NonNull TextView valueEmail,
      @NonNull TextView valueSubscriptionRenews) {
    this.rootView = rootView;
    this.emailInfo = emailInfo;
    this.header = header;
    this.profileSectionDeleteAccount = profileSectionDeleteAccount;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerSubscriptionEdit = profileSectionDividerSubscriptionEdit;
    this.profileSectionEmail = profileSectionEmail;
    this.profileSectionPassword = profileSectionPassword;
    this.profileSectionPremium = profileSectionPremium;
    this.profileSectionSubscriptionEdit = profileSectionSubscriptionEdit;
    this.profileSectionSubscriptionRenews = profileSectionSubscriptionRenews;
    this.profileSectionTitlePremium = profileSectionTitlePremium;
    this.sections = sections;
    this.subscriptionSection = subscriptionSection;
    this.valueEmail = valueEmail;
    this.valueSubscriptionRenews = valueSubscriptionRenews;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root for bind instead of parent;
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_account_profile, parent, false);
    // Attaching happens only on request and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_info;
      // findChildViewById returns its generic type unchecked, so if the view under email_info is
      // not an ImageView, this assignment throws ClassCastException instead of reaching the error
      // path.
      ImageView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups run, so an exception from
      // ProfileHeaderBinding.bind leaves every later ID unchecked.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.profile_section_delete_account;
      MaterialTextView profileSectionDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDeleteAccount == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_subscription_edit;
      View profileSectionDividerSubscriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerSubscriptionEdit == null) {
        break missingId;
      }

      id = R.id.profile_section_email;
      MaterialTextView profileSectionEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionEmail == null) {
        break missingId;
      }

      id = R.id.profile_section_password;
      MaterialTextView profileSectionPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPassword == null) {
        break missingId;
      }

      id = R.id.profile_section_premium;
      MaterialCardView profileSectionPremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPremium == null) {
        break missingId;
      }

      id = R.id.profile_section_subscription_edit;
      // If every view up to profile_section_premium is found but profile_section_subscription_edit
      // is absent, id holds R.id.profile_section_subscription_edit at the break, and the message
      // names it even when later views are missing too.
      MaterialTextView profileSectionSubscriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSubscriptionEdit == null) {
        break missingId;
      }

      id = R.id.profile_section_subscription_renews;
      MaterialTextView profileSectionSubscriptionRenews = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSubscriptionRenews == null) {
        break missingId;
      }

      id = R.id.profile_section_title_premium;
      MaterialTextView profileSectionTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitlePremium == null) {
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

      id = R.id.value_subscription_renews;
      TextView valueSubscriptionRenews = ViewBindings.findChildViewById(rootView, id);
      if (valueSubscriptionRenews == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView. Arguments follow the constructor's
      // parameter order, and that order fixes which found view lands in which field.
      return new FragmentAccountProfileBinding((NestedScrollView) rootView, emailInfo,
          binding_header, profileSectionDeleteAccount, profileSectionDivider1,
          profileSectionDividerSubscriptionEdit, profileSectionEmail, profileSectionPassword,
          profileSectionPremium, profileSectionSubscriptionEdit, profileSectionSubscriptionRenews,
          profileSectionTitlePremium, sections, subscriptionSection, valueEmail,
          valueSubscriptionRenews);
    }
    // Reached only through a break. id then names the view that was not found, and a
    // NullPointerException goes back to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
