/*
 * Wraps the fragment_library_list layout, giving typed access to its root, tab layout and view
 * pager. Both inflate overloads end in bind, which finds the two required children and constructs
 * the binding, or logs and throws naming the first ID it could not find. floatingActionMenuView is
 * never looked up: bind gives it the root view itself, so it is the same object getRoot() returns.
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

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

public final class FragmentLibraryListBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  /**
   * This shares its object with rootView, since both come from the same cast of the view passed to
   * bind.
   */
  @NonNull
  public final CustomCoordinatorLayout floatingActionMenuView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentLibraryListBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout floatingActionMenuView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.floatingActionMenuView = floatingActionMenuView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that attaching stays under attachToParent's control; parent
    // must be non-null when attachToParent is true, or the addView call fails.
    View root = inflater.inflate(R.layout.fragment_library_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    missingId: {
      // No lookup is involved, so this cannot break out; the cast throws ClassCastException if the
      // layout's top view is another type.
      CustomCoordinatorLayout floatingActionMenuView = (CustomCoordinatorLayout) rootView;
      // tab_layout is checked before view_pager, so when both are absent the error names
      // tab_layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentLibraryListBinding((CustomCoordinatorLayout) rootView,
          floatingActionMenuView, tabLayout, viewPager);
    }
    // id still holds the last ID tried, which is the one that failed, so this name identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
