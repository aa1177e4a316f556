/*
 * Wraps R.layout.activity_tiered_subscription in an object with one final field per required view,
 * including a header, a TabLayout and a ViewPager2. bind first casts the root to CustomBaseLayout
 * and then finds each child by id, returning an instance only after every lookup has succeeded.
 * The first missing id is logged by name and thrown as a NullPointerException. inflate creates the
 * tree and defers to bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

public final class ActivityTieredSubscriptionBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  /**
   * Same reference as rootView; both are set from the single cast root.
   */
  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final FrameLayout close;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  /**
   * The tab strip and viewPager are stored independently; this class does not link them.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityTieredSubscriptionBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull FrameLayout close,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout header,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.close = close;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the flag is honoured by the manual addView below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_tiered_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type throws ClassCastException before any id
      // is checked, and the missing-view path below is never reached in that case.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.close;
      FrameLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Found under the root by id, so coordinatorLayout is a descendant of baseLayout, not the
      // same object.
      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // Order fixes which id is reported: with tabs and view_pager both absent, the break happens
      // at tabs.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTieredSubscriptionBinding((CustomBaseLayout) rootView, baseLayout, close,
          coordinatorLayout, header, headerSubtitle, headerTitle, tabs, viewPager);
    }
    // Reached only by a break, with id naming the first missing view. It is logged and a
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
