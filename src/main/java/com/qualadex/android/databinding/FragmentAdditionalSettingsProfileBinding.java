/*
 * Binds the additional-settings profile screen: a ConstraintLayout root with a header binding, a
 * divider, rows for haptics, reset progress, sync progress and theme, a haptics switch, a theme
 * text and a version-number text. inflate builds the view tree and hands it to bind. bind resolves
 * ten child IDs in a fixed order, wraps the header through ProfileHeaderBinding, and returns a
 * binding only when all ten are present; the first missing one ends the scan.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAdditionalSettingsProfileBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; getRoot exposes it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding that ProfileHeaderBinding.bind produced for the child with ID header, not
   * the header view itself.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final MaterialTextView profileSectionHaptics;

  @NonNull
  public final MaterialTextView profileSectionResetProgress;

  @NonNull
  public final MaterialTextView profileSectionSyncProgress;

  @NonNull
  public final MaterialTextView profileSectionTheme;

  @NonNull
  public final LinearLayout sections;

  /**
   * Only a reference to the switch; bind neither reads nor sets its checked state or listeners.
   */
  @NonNull
  public final SwitchMaterial switchHaptics;

  @NonNull
  public final MaterialTextView theme;

  @NonNull
  public final MaterialTextView versionNumber;

  /**
   * Private, so instances are built only by bind after all ten lookups have returned non-null.
   */
  private FragmentAdditionalSettingsProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileHeaderBinding header, @NonNull View profileSectionDivider1,
      @NonNull MaterialTextView profileSectionHaptics,
      @NonNull MaterialTextView profileSectionResetProgress,
      @NonNull MaterialTextView profileSectionSyncProgress,
      @NonNull MaterialTextView profileSectionTheme, @NonNull LinearLayout sections,
      @NonNull SwitchMaterial switchHaptics, @NonNull MaterialTextView theme,
      @NonNull MaterialTextView versionNumber) {
    this.rootView = rootView;
    this.header = header;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionHaptics = profileSectionHaptics;
    this.profileSectionResetProgress = profileSectionResetProgress;
    this.profileSectionSyncProgress = profileSectionSyncProgress;
    this.profileSectionTheme = profileSectionTheme;
    this.sections = sections;
    this.switchHaptics = switchHaptics;
    this.theme = theme;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs rather than
    // parent; attaching afterwards, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_additional_settings_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // The header is resolved and bound first, so a failure here, or an exception from
      // ProfileHeaderBinding.bind, prevents every other lookup.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_haptics;
      MaterialTextView profileSectionHaptics = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionHaptics == null) {
        break missingId;
      }

      id = R.id.profile_section_reset_progress;
      MaterialTextView profileSectionResetProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionResetProgress == null) {
        break missingId;
      }

      id = R.id.profile_section_sync_progress;
      MaterialTextView profileSectionSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSyncProgress == null) {
        break missingId;
      }

      id = R.id.profile_section_theme;
      MaterialTextView profileSectionTheme = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTheme == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.switch_haptics;
      // findChildViewById's result is cast unchecked at this assignment, so a view of another type
      // under switch_haptics throws ClassCastException rather than breaking to the error path.
      SwitchMaterial switchHaptics = ViewBindings.findChildViewById(rootView, id);
      if (switchHaptics == null) {
        break missingId;
      }

      // theme and profile_section_theme are separate IDs; if every earlier view is found and theme
      // is absent, id equals R.id.theme at the break, and that is the name logged.
      id = R.id.theme;
      MaterialTextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.version_number;
      MaterialTextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; arguments follow the constructor's
      // parameter order.
      return new FragmentAdditionalSettingsProfileBinding((ConstraintLayout) rootView,
          binding_header, profileSectionDivider1, profileSectionHaptics,
          profileSectionResetProgress, profileSectionSyncProgress, profileSectionTheme, sections,
          switchHaptics, theme, versionNumber);
    }
    // Logs the first missing view's resource name and throws NullPointerException instead of
    // returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
