/*
 * Binds the profile editing screen: a NestedScrollView root holding a nested profile header and a
 * profile picture card. The card has update and delete actions, a default image and a letter view.
 * The screen also has section dividers, rows of titles and values for name, date and daily goal,
 * and a slider inside a study goal card. inflate creates the root and passes it to bind, which
 * looks up each child in a fixed order and constructs the binding only after all are found.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

/**
 * Binding for the profile edit screen: twenty required children plus the root. If any one is
 * missing, bind throws NullPointerException and none of the fields can be reached.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the nested binding built from the header view, not the view itself.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ConstraintLayout mainProfile;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView profilePictureActionDelete;

  @NonNull
  public final TextView profilePictureActionUpdate;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final ImageView profilePictureDefaultImage;

  @NonNull
  public final TextView profilePictureLetter;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerDate;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final Slider slider;

  @NonNull
  public final MaterialCardView studyGoalSection;

  @NonNull
  public final TextView title;

  /**
   * Declared as MaterialTextView, so bind throws ClassCastException if the view under this ID is
   * only a plain TextView. The value fields beside it accept any TextView.
   */
  @NonNull
  public final MaterialTextView titleDailyGoal;

  @NonNull
  public final MaterialTextView titleDate;

  @NonNull
  public final MaterialTextView titleName;

  @NonNull
  public final TextView valueDailyGoal;

  @NonNull
  public final TextView valueDate;

  @NonNull
  public final TextView valueName;

  /**
   * Parameter order matches both the field order and the argument order in bind. Many parameters
   * share a type, so swapping two of the same type would still compile but bind the wrong view to
   * a field.
   */
  private FragmentEditProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull ConstraintLayout mainProfile,
      @NonNull ImageView profilePicture, @NonNull TextView profilePictureActionDelete,
      @NonNull TextView profilePictureActionUpdate,
      @NonNull MaterialCardView profilePictureCard,
      @NonNull ImageView profilePictureDefaultImage, @NonNull TextView profilePictureLetter,
      @NonNull View profileSectionDivider1, @NonNull View profileSectionDividerDate,
      @NonNull LinearLayout sections, @NonNull Slider slider,
      @NonNull MaterialCardView studyGoalSection, @NonNull TextView title,
      @NonNull MaterialTextView titleDailyGoal, @NonNull MaterialTextView titleDate,
      @NonNull MaterialTextView titleName, @NonNull TextView valueDailyGoal,
      @NonNull TextView valueDate, @NonNull TextView valueName) {
    this.rootView = rootView;
    this.header = header;
    this.mainProfile = mainProfile;
    this.profilePicture = profilePicture;
    this.profilePictureActionDelete = profilePictureActionDelete;
    this.profilePictureActionUpdate = profilePictureActionUpdate;
    this.profilePictureCard = profilePictureCard;
    this.profilePictureDefaultImage = profilePictureDefaultImage;
    this.profilePictureLetter = profilePictureLetter;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerDate = profileSectionDividerDate;
    this.sections = sections;
    this.slider = slider;
    this.studyGoalSection = studyGoalSection;
    this.title = title;
    this.titleDailyGoal = titleDailyGoal;
    this.titleDate = titleDate;
    this.titleName = titleName;
    this.valueDailyGoal = valueDailyGoal;
    this.valueDate = valueDate;
    this.valueName = valueName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the returned root reaches bind and its NestedScrollView cast
   * instead of parent. parent, if given, still provides layout parameters, and it must be non-null
   * when attachToParent is true.
   */
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, from header first to value_name last. For example, if the eighteen
   * views before value_date are found but value_date is absent, id is R.id.value_date at the
   * break. The log and the exception then name that ID, and value_name is never looked up.
   */
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's nested binding is built before the other nineteen lookups. If
      // ProfileHeaderBinding.bind throws, that exception surfaces before any missing later view is
      // reported.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.main_profile;
      ConstraintLayout mainProfile = ViewBindings.findChildViewById(rootView, id);
      if (mainProfile == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_action_delete;
      TextView profilePictureActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureActionDelete == null) {
        break missingId;
      }

      id = R.id.profile_picture_action_update;
      TextView profilePictureActionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureActionUpdate == null) {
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

      // Both divider lookups are typed as plain View, so they fail only when the ID is absent,
      // never on type.
      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_date;
      View profileSectionDividerDate = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerDate == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.study_goal_section;
      MaterialCardView studyGoalSection = ViewBindings.findChildViewById(rootView, id);
      if (studyGoalSection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_daily_goal;
      MaterialTextView titleDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (titleDailyGoal == null) {
        break missingId;
      }

      id = R.id.title_date;
      MaterialTextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      id = R.id.title_name;
      MaterialTextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.value_daily_goal;
      TextView valueDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (valueDailyGoal == null) {
        break missingId;
      }

      id = R.id.value_date;
      TextView valueDate = ViewBindings.findChildViewById(rootView, id);
      if (valueDate == null) {
        break missingId;
      }

      id = R.id.value_name;
      TextView valueName = ViewBindings.findChildViewById(rootView, id);
      if (valueName == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here, after every child is found. A root of
      // another type therefore fails with ClassCastException rather than through the missing-view
      // path.
      return new FragmentEditProfileBinding((NestedScrollView) rootView, binding_header,
          mainProfile, profilePicture, profilePictureActionDelete, profilePictureActionUpdate,
          profilePictureCard, profilePictureDefaultImage, profilePictureLetter,
          profileSectionDivider1, profileSectionDividerDate, sections, slider, studyGoalSection,
          title, titleDailyGoal, titleDate, titleName, valueDailyGoal, valueDate, valueName);
    }
    // getResourceName returns the package-qualified name for id. Both the log line and the
    // exception message carry that name.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The throw ends bind, so no partially filled binding is ever created. inflate passes this
    // exception on to its caller unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
