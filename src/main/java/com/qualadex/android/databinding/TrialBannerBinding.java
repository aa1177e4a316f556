/*
 * Binds the trial banner layout, a LinearLayout root with a details text and a member
 * call-to-action text. inflate builds the tree and passes it to bind. bind looks up the two texts
 * and reuses the root as the banner field. If either text is missing, it is logged and thrown as a
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class TrialBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView memberCta;

  /**
   * The same LinearLayout as rootView; bind takes it from the root by a cast instead of a lookup.
   */
  @NonNull
  public final LinearLayout trialBanner;

  private TrialBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView details,
      @NonNull TextView memberCta, @NonNull LinearLayout trialBanner) {
    this.rootView = rootView;
    this.details = details;
    this.memberCta = memberCta;
    this.trialBanner = trialBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params; it is added to the parent only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.trial_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.member_cta;
      TextView memberCta = ViewBindings.findChildViewById(rootView, id);
      if (memberCta == null) {
        break missingId;
      }

      // Comes after both lookups, so a root that is not a LinearLayout throws ClassCastException
      // only once both texts are found.
      LinearLayout trialBanner = (LinearLayout) rootView;

      return new TrialBannerBinding((LinearLayout) rootView, details, memberCta, trialBanner);
    }
    // Only details or member_cta can be named here; details is checked first, so it is reported
    // when both are missing.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
