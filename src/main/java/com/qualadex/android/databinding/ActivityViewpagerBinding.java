/*
 * Binds the activity_viewpager layout to typed fields for a progress meter, a coordinator, a
 * rate-limit banner, two tooltip cards and a ViewPager2. The inflate overloads build the tree and
 * pass its root to bind. bind looks up six child ids in a fixed order, casts the root to
 * CustomBaseLayout, and constructs the binding only when every lookup succeeds. The root is stored
 * twice: as the private rootView returned by getRoot and as the public baseLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.ProgressMeter;
import com.qualadex.android.ui.RateLimitBanner;
import com.qualadex.android.ui.TooltipCard;

import unnamed.ErrorLogger;

public final class ActivityViewpagerBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final ProgressMeter bar;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final RateLimitBanner rateLimitBanner;

  /**
   * tooltipStrikethrough and tooltipTag share the TooltipCard type but come from distinct ids.
   * Swapping their constructor arguments would compile yet bind each field to the other card.
   */
  @NonNull
  public final TooltipCard tooltipStrikethrough;

  @NonNull
  public final TooltipCard tooltipTag;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every child has been checked non-null.
   */
  private ActivityViewpagerBinding(@NonNull CustomBaseLayout rootView, @NonNull ProgressMeter bar,
      @NonNull CustomBaseLayout baseLayout, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull RateLimitBanner rateLimitBanner, @NonNull TooltipCard tooltipStrikethrough,
      @NonNull TooltipCard tooltipTag, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bar = bar;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.rateLimitBanner = rateLimitBanner;
    this.tooltipStrikethrough = tooltipStrikethrough;
    this.tooltipTag = tooltipTag;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while still
    // returning the inflated root. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewpagerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // bar is checked before the root cast. So a root missing bar reports R.id.bar even if the
      // root is also not a CustomBaseLayout; otherwise the cast below throws ClassCastException.
      id = R.id.bar;
      ProgressMeter bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;
      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }
      id = R.id.rate_limit_banner;
      RateLimitBanner rateLimitBanner = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitBanner == null) {
        break missingId;
      }
      id = R.id.tooltip_strikethrough;
      TooltipCard tooltipStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (tooltipStrikethrough == null) {
        break missingId;
      }
      id = R.id.tooltip_tag;
      TooltipCard tooltipTag = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTag == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new ActivityViewpagerBinding((CustomBaseLayout) rootView, bar, baseLayout,
          coordinatorLayout, rateLimitBanner, tooltipStrikethrough, tooltipTag, viewPager);
    }
    // For example, suppose bar, coordinator_layout and rate_limit_banner are found but
    // tooltip_strikethrough is not. Then id still holds R.id.tooltip_strikethrough, so that name
    // is reported, tooltip_tag and view_pager are never looked up, and NullPointerException is
    // thrown.
    ErrorLogger.reportError("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
