/*
 * Binds the views of the activity_upgrade_tiers layout to typed fields. inflate builds the view
 * tree from the layout resource, optionally attaches it to a parent, and hands the root to bind.
 * bind checks each required child by id and stores them in one binding with final fields. The root
 * itself doubles as baseLayout, so getRoot() and baseLayout return the same CustomBaseLayout. If
 * the layout lacks any of the four child ids, bind reports the missing name and throws instead of
 * returning a partial binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;

import unnamed.ErrorLogger;

public final class ActivityUpgradeTiersBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it under both names.
   */
  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView trialBanner;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityUpgradeTiersBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView trialBanner,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.tabLayout = tabLayout;
    this.trialBanner = trialBanner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityUpgradeTiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // addView does the attaching separately. That way the view passed to bind is the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_upgrade_tiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeTiersBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any child
      // lookup.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.trial_banner;
      TextView trialBanner = ViewBindings.findChildViewById(rootView, id);
      if (trialBanner == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new ActivityUpgradeTiersBinding((CustomBaseLayout) rootView, baseLayout,
          coordinatorLayout, tabLayout, trialBanner, viewPager);
    }
    // id holds the first lookup that came back null. Its resource name is reported and
    // NullPointerException is thrown instead of returning a binding.
    ErrorLogger.reportError("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
