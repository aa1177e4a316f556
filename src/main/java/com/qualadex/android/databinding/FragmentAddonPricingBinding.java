/*
 * Binds the add-on pricing screen: a NestedScrollView root with a close-button frame, disclaimer
 * and product-name texts, two ViewPager2 pagers, two TabLayouts, and the frame holding the tabs.
 * inflate builds the tree and passes its root to bind. bind checks eight child IDs in a fixed
 * order and constructs the binding only when all are present; the first missing ID is logged and
 * ends the scan.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAddonPricingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Held as a FrameLayout; bind only finds it and attaches no click listener.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView disclaimer;

  /**
   * bind only locates the pager and sets no adapter on it, and the same holds for packages.
   */
  @NonNull
  public final ViewPager2 marquee;

  /**
   * Found independently of marquee; nothing in bind connects this indicator to the pager.
   */
  @NonNull
  public final TabLayout marqueePageIndicator;

  @NonNull
  public final ViewPager2 packages;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout tabsHolder;

  /**
   * Private, so every instance comes from bind with all eight children already found.
   */
  private FragmentAddonPricingBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnClose, @NonNull TextView disclaimer, @NonNull ViewPager2 marquee,
      @NonNull TabLayout marqueePageIndicator, @NonNull ViewPager2 packages,
      @NonNull TextView productName, @NonNull TabLayout tabs, @NonNull FrameLayout tabsHolder) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.disclaimer = disclaimer;
    this.marquee = marquee;
    this.marqueePageIndicator = marqueePageIndicator;
    this.packages = packages;
    this.productName = productName;
    this.tabs = tabs;
    this.tabsHolder = tabsHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddonPricingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddonPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root for bind; attaching,
    // when asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_addon_pricing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddonPricingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      // Lookups follow the order listed; if btn_close and disclaimer are found but marquee is
      // absent, id equals R.id.marquee at the break and that name is reported.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.marquee;
      ViewPager2 marquee = ViewBindings.findChildViewById(rootView, id);
      if (marquee == null) {
        break missingId;
      }

      id = R.id.marquee_page_indicator;
      TabLayout marqueePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (marqueePageIndicator == null) {
        break missingId;
      }

      id = R.id.packages;
      ViewPager2 packages = ViewBindings.findChildViewById(rootView, id);
      if (packages == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tabs;
      // A tabs view that is not a TabLayout throws ClassCastException at this assignment, since
      // findChildViewById casts its result unchecked.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_holder;
      FrameLayout tabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabsHolder == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; arguments follow the constructor's
      // parameter order.
      return new FragmentAddonPricingBinding((NestedScrollView) rootView, btnClose, disclaimer,
          marquee, marqueePageIndicator, packages, productName, tabs, tabsHolder);
    }
    // Only the first missing view is logged, and the caller gets a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
