/*
 * Binds the notifications profile layout under a NestedScrollView root. inflate expands
 * R.layout.fragment_notifications_profile, and bind resolves thirteen children by id before
 * building the holder through the private constructor. The header child is wrapped in its own
 * ProfileHeaderBinding, so its inner views are reached through that nested holder. Any absent id
 * ends the lookups and is logged through ErrorLogger by resource name before a
 * NullPointerException is thrown, so a returned holder has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentNotificationsProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed NestedScrollView because bind casts the root to that class
   * before constructing.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested holder for the header subtree. bind builds it with ProfileHeaderBinding.bind from the
   * view found under R.id.header, rather than storing the raw view.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final MaterialCardView notificationSectionQotd;

  @NonNull
  public final MaterialCardView notificationSectionStudyReminder;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final MaterialTextView profileSectionNotificationAll;

  @NonNull
  public final MaterialTextView profileSectionNotificationQotd;

  @NonNull
  public final MaterialTextView profileSectionNotificationStudyReminder;

  @NonNull
  public final MaterialTextView profileSectionTime;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final SwitchMaterial switchNotificationAll;

  @NonNull
  public final SwitchMaterial switchNotificationQotd;

  @NonNull
  public final SwitchMaterial switchNotificationStudyReminder;

  @NonNull
  public final TextView valueTime;

  /**
   * Private, and reached only from bind once all thirteen lookups have returned non-null views.
   */
  private FragmentNotificationsProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull MaterialCardView notificationSectionQotd,
      @NonNull MaterialCardView notificationSectionStudyReminder,
      @NonNull View profileSectionDivider1,
      @NonNull MaterialTextView profileSectionNotificationAll,
      @NonNull MaterialTextView profileSectionNotificationQotd,
      @NonNull MaterialTextView profileSectionNotificationStudyReminder,
      @NonNull MaterialTextView profileSectionTime, @NonNull LinearLayout sections,
      @NonNull SwitchMaterial switchNotificationAll,
      @NonNull SwitchMaterial switchNotificationQotd,
      @NonNull SwitchMaterial switchNotificationStudyReminder, @NonNull TextView valueTime) {
    this.rootView = rootView;
    this.header = header;
    this.notificationSectionQotd = notificationSectionQotd;
    this.notificationSectionStudyReminder = notificationSectionStudyReminder;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionNotificationAll = profileSectionNotificationAll;
    this.profileSectionNotificationQotd = profileSectionNotificationQotd;
    this.profileSectionNotificationStudyReminder = profileSectionNotificationStudyReminder;
    this.profileSectionTime = profileSectionTime;
    this.sections = sections;
    this.switchNotificationAll = switchNotificationAll;
    this.switchNotificationQotd = switchNotificationQotd;
    this.switchNotificationStudyReminder = switchNotificationStudyReminder;
    this.valueTime = valueTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentNotificationsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent and attachToRoot false lets the parent supply layout params for the root
   * without adding it. The step below attaches it only on request, and bind then runs on that same
   * root.
   */
  @NonNull
  public static FragmentNotificationsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications_profile, parent, false);
    // parent is used here without a check, so a caller passing attachToParent true must also pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookup order decides the reported id. If both sections and value_time are absent, id holds
    // R.id.sections when the break runs, so that name appears in the message.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is created right after its view is found, before the remaining lookups.
      // An exception thrown inside ProfileHeaderBinding.bind propagates directly and skips the
      // missing-id message below.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.notification_section_qotd;
      MaterialCardView notificationSectionQotd = ViewBindings.findChildViewById(rootView, id);
      if (notificationSectionQotd == null) {
        break missingId;
      }

      id = R.id.notification_section_study_reminder;
      MaterialCardView notificationSectionStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (notificationSectionStudyReminder == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_all;
      MaterialTextView profileSectionNotificationAll = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationAll == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_qotd;
      MaterialTextView profileSectionNotificationQotd = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationQotd == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_study_reminder;
      MaterialTextView profileSectionNotificationStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationStudyReminder == null) {
        break missingId;
      }

      id = R.id.profile_section_time;
      MaterialTextView profileSectionTime = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTime == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.switch_notification_all;
      SwitchMaterial switchNotificationAll = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationAll == null) {
        break missingId;
      }

      id = R.id.switch_notification_qotd;
      SwitchMaterial switchNotificationQotd = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationQotd == null) {
        break missingId;
      }

      id = R.id.switch_notification_study_reminder;
      SwitchMaterial switchNotificationStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationStudyReminder == null) {
        break missingId;
      }

      id = R.id.value_time;
      TextView valueTime = ViewBindings.findChildViewById(rootView, id);
      if (valueTime == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException, which also
      // bypasses the missing-id handling.
      return new FragmentNotificationsProfileBinding((NestedScrollView) rootView, binding_header,
          notificationSectionQotd, notificationSectionStudyReminder, profileSectionDivider1,
          profileSectionNotificationAll, profileSectionNotificationQotd,
          profileSectionNotificationStudyReminder, profileSectionTime, sections,
          switchNotificationAll, switchNotificationQotd, switchNotificationStudyReminder,
          valueTime);
    }
    // Reached only through a break, when id holds the first absent view. getResourceName gives its
    // readable resource name, and that name is logged before the exception so the record survives
    // a caller that catches it.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
