/*
 * Turns the fragment_profile layout into one object that holds typed references to its named
 * views. Both inflate overloads build the view tree and hand its root to bind. bind looks up each
 * id below the root in a fixed order, wraps the header view in its own ProfileHeaderBinding, and
 * calls the private constructor only when all 25 lookups succeed. The first lookup that returns
 * null stops the sequence, and that id is turned into a resource name, logged and thrown as
 * NullPointerException. The resulting fields are final, so a binding keeps pointing at the same
 * views for its lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * the concrete layout.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same view passed to bind, narrowed to
   * NestedScrollView by the cast in bind's return statement.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like the other public view fields, it is assigned once by the constructor from a non-null
   * lookup result; callers may read it but not reassign it.
   */
  @NonNull
  public final MaterialCardView abTesting;

  @NonNull
  public final MaterialButton bookmarks;

  @NonNull
  public final FlexboxLayout buttons;

  @NonNull
  public final TextView date;

  @NonNull
  public final MaterialButton discussions;

  @NonNull
  public final TextView editProfile;

  /**
   * Unlike the other fields, this holds a binding rather than a view: bind finds the header view
   * and wraps it with ProfileHeaderBinding.bind, so the header's children are reached through this
   * object.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ConstraintLayout mainProfile;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final ImageView profilePictureDefaultImage;

  @NonNull
  public final TextView profilePictureLetter;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerFaq;

  @NonNull
  public final MaterialTextView profileSectionTitleAbTesting;

  @NonNull
  public final MaterialTextView profileSectionTitleAccount;

  @NonNull
  public final MaterialTextView profileSectionTitleAdditionalSettings;

  @NonNull
  public final MaterialTextView profileSectionTitleFaq;

  @NonNull
  public final MaterialTextView profileSectionTitleHelpSupport;

  @NonNull
  public final MaterialTextView profileSectionTitleLogOut;

  @NonNull
  public final MaterialTextView profileSectionTitleNotifications;

  @NonNull
  public final MaterialTextView profileSectionTitlePremium;

  @NonNull
  public final View sectionDivider;

  @NonNull
  public final LinearLayout sections;

  /**
   * Private, so bind is the only path that creates an instance; it copies each argument into its
   * field without checks of its own and relies on bind's null checks.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView abTesting, @NonNull MaterialButton bookmarks,
      @NonNull FlexboxLayout buttons, @NonNull TextView date, @NonNull MaterialButton discussions,
      @NonNull TextView editProfile, @NonNull ProfileHeaderBinding header,
      @NonNull ConstraintLayout mainProfile, @NonNull TextView name,
      @NonNull ImageView profilePicture, @NonNull MaterialCardView profilePictureCard,
      @NonNull ImageView profilePictureDefaultImage, @NonNull TextView profilePictureLetter,
      @NonNull View profileSectionDivider1, @NonNull View profileSectionDividerFaq,
      @NonNull MaterialTextView profileSectionTitleAbTesting,
      @NonNull MaterialTextView profileSectionTitleAccount,
      @NonNull MaterialTextView profileSectionTitleAdditionalSettings,
      @NonNull MaterialTextView profileSectionTitleFaq,
      @NonNull MaterialTextView profileSectionTitleHelpSupport,
      @NonNull MaterialTextView profileSectionTitleLogOut,
      @NonNull MaterialTextView profileSectionTitleNotifications,
      @NonNull MaterialTextView profileSectionTitlePremium, @NonNull View sectionDivider,
      @NonNull LinearLayout sections) {
    this.rootView = rootView;
    this.abTesting = abTesting;
    this.bookmarks = bookmarks;
    this.buttons = buttons;
    this.date = date;
    this.discussions = discussions;
    this.editProfile = editProfile;
    this.header = header;
    this.mainProfile = mainProfile;
    this.name = name;
    this.profilePicture = profilePicture;
    this.profilePictureCard = profilePictureCard;
    this.profilePictureDefaultImage = profilePictureDefaultImage;
    this.profilePictureLetter = profilePictureLetter;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerFaq = profileSectionDividerFaq;
    this.profileSectionTitleAbTesting = profileSectionTitleAbTesting;
    this.profileSectionTitleAccount = profileSectionTitleAccount;
    this.profileSectionTitleAdditionalSettings = profileSectionTitleAdditionalSettings;
    this.profileSectionTitleFaq = profileSectionTitleFaq;
    this.profileSectionTitleHelpSupport = profileSectionTitleHelpSupport;
    this.profileSectionTitleLogOut = profileSectionTitleLogOut;
    this.profileSectionTitleNotifications = profileSectionTitleNotifications;
    this.profileSectionTitlePremium = profileSectionTitlePremium;
    this.sectionDivider = sectionDivider;
    this.sections = sections;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the stored root with no lookup, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is built without a parent to supply
    // layout params, and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is always false here, so the inflater can build layout
    // params from the parent while the add step below stays under this method's control; when
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can still read the id of the
    // lookup that failed.
    int id;
    // Each break leaves this block early, and only the return at its end exits with a binding. For
    // example, if every view up to discussions is found but edit_profile is absent, id holds
    // R.id.edit_profile when the break runs, and that is the name reported below.
    missingId: {
      id = R.id.ab_testing;
      // findChildViewById searches the views under rootView and returns null when no match exists,
      // so the root itself never satisfies a lookup.
      MaterialCardView abTesting = ViewBindings.findChildViewById(rootView, id);
      if (abTesting == null) {
        break missingId;
      }

      id = R.id.bookmarks;
      MaterialButton bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = R.id.buttons;
      FlexboxLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.discussions;
      MaterialButton discussions = ViewBindings.findChildViewById(rootView, id);
      if (discussions == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      TextView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check above, so ProfileHeaderBinding.bind always receives a real
      // view; lookups for the later ids continue only after it returns.
      ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(header);

      id = R.id.main_profile;
      ConstraintLayout mainProfile = ViewBindings.findChildViewById(rootView, id);
      if (mainProfile == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_card;
      MaterialCardView profilePictureCard = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureCard == null) {
        break missingId;
      }

      id = R.id.profile_picture_default_image;
      ImageView profilePictureDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureDefaultImage == null) {
        break missingId;
      }

      id = R.id.profile_picture_letter;
      TextView profilePictureLetter = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureLetter == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_faq;
      View profileSectionDividerFaq = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerFaq == null) {
        break missingId;
      }

      id = R.id.profile_section_title_ab_testing;
      MaterialTextView profileSectionTitleAbTesting = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAbTesting == null) {
        break missingId;
      }

      id = R.id.profile_section_title_account;
      MaterialTextView profileSectionTitleAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAccount == null) {
        break missingId;
      }

      id = R.id.profile_section_title_additional_settings;
      MaterialTextView profileSectionTitleAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAdditionalSettings == null) {
        break missingId;
      }

      id = R.id.profile_section_title_faq;
      MaterialTextView profileSectionTitleFaq = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleFaq == null) {
        break missingId;
      }

      id = R.id.profile_section_title_help_support;
      MaterialTextView profileSectionTitleHelpSupport = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleHelpSupport == null) {
        break missingId;
      }

      id = R.id.profile_section_title_log_out;
      MaterialTextView profileSectionTitleLogOut = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleLogOut == null) {
        break missingId;
      }

      id = R.id.profile_section_title_notifications;
      MaterialTextView profileSectionTitleNotifications = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleNotifications == null) {
        break missingId;
      }

      id = R.id.profile_section_title_premium;
      MaterialTextView profileSectionTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitlePremium == null) {
        break missingId;
      }

      id = R.id.section_divider;
      View sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast requires the root to be a
      // NestedScrollView, otherwise a ClassCastException is thrown here instead of the
      // missing-view exception.
      return new FragmentProfileBinding((NestedScrollView) rootView, abTesting, bookmarks, buttons,
          date, discussions, editProfile, headerBinding, mainProfile, name, profilePicture,
          profilePictureCard, profilePictureDefaultImage, profilePictureLetter,
          profileSectionDivider1, profileSectionDividerFaq, profileSectionTitleAbTesting,
          profileSectionTitleAccount, profileSectionTitleAdditionalSettings, profileSectionTitleFaq,
          profileSectionTitleHelpSupport, profileSectionTitleLogOut,
          profileSectionTitleNotifications, profileSectionTitlePremium, sectionDivider, sections);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which reads better in
    // the log and exception message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The same prefixed message is built twice, once for the log and once for the exception, so
    // both carry identical text.
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    // After logging, the missing view is thrown to the caller as an exception, so no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
