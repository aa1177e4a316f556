/*
 * Builds a typed holder for the search screen layout, R.layout.activity_search. inflate creates
 * the view tree and passes its root to bind. bind casts the root to CustomBaseLayout, wraps the
 * toolbar include in its own binding and finds every other required view by id. It returns a new
 * instance only if all of them were found. The first absent id is turned into its resource name,
 * logged and thrown as a NullPointerException, so callers either get every field set or no object
 * at all. Fields are public and final, so activity code reads them directly after a single bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import unnamed.ErrorLogger;

/**
 * Every view reference is fixed at construction in a final field, so views added or replaced in
 * the tree afterwards are not reflected here.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  /**
   * Holds the nested binding for the toolbar include rather than the view with id app_bar.
   */
  @NonNull
  public final LayoutToolbarSearchBinding appBar;

  /**
   * Refers to the same object as rootView, which getRoot returns.
   */
  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final TextView clearRecentSearches;

  /**
   * Found by id under the root, so it is a separate view from baseLayout.
   */
  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView messageDescription;

  @NonNull
  public final ConstraintLayout messageHolder;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final TextView offlineSearch;

  @NonNull
  public final RecyclerView recentSearches;

  @NonNull
  public final ConstraintLayout recentSearchesHolder;

  @NonNull
  public final TextView recentSearchesTitle;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final TextView subscribeBanner;

  @NonNull
  public final TextView suggestTopic;

  @NonNull
  public final TextView suggestion;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which checks each argument for null before calling
   * it.
   */
  private ActivitySearchBinding(@NonNull CustomBaseLayout rootView,
      @NonNull LayoutToolbarSearchBinding appBar, @NonNull CustomBaseLayout baseLayout,
      @NonNull TextView clearRecentSearches, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull TextView messageDescription, @NonNull ConstraintLayout messageHolder,
      @NonNull TextView messageTitle, @NonNull TextView offlineSearch,
      @NonNull RecyclerView recentSearches, @NonNull ConstraintLayout recentSearchesHolder,
      @NonNull TextView recentSearchesTitle, @NonNull ImageView searchImage,
      @NonNull TextView subscribeBanner, @NonNull TextView suggestTopic,
      @NonNull TextView suggestion, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.baseLayout = baseLayout;
    this.clearRecentSearches = clearRecentSearches;
    this.coordinatorLayout = coordinatorLayout;
    this.messageDescription = messageDescription;
    this.messageHolder = messageHolder;
    this.messageTitle = messageTitle;
    this.offlineSearch = offlineSearch;
    this.recentSearches = recentSearches;
    this.recentSearchesHolder = recentSearchesHolder;
    this.recentSearchesTitle = recentSearchesTitle;
    this.searchImage = searchImage;
    this.subscribeBanner = subscribeBanner;
    this.suggestTopic = suggestTopic;
    this.suggestion = suggestion;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes from the XML are not turned into layout
    // parameters, since the inflater has no parent to generate them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build matching layout parameters
    // without adding the view; adding is done below only on request.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; a null parent here throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is handed to LayoutToolbarSearchBinding.bind, and the resulting binding is
      // what the appBar field stores.
      LayoutToolbarSearchBinding binding_appBar = LayoutToolbarSearchBinding.bind(appBar);

      // A plain cast: a root of any other type throws ClassCastException here, after the app_bar
      // check, instead of the missing-view exception.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.clear_recent_searches;
      TextView clearRecentSearches = ViewBindings.findChildViewById(rootView, id);
      if (clearRecentSearches == null) {
        break missingId;
      }

      // Order matters only for error reporting: with both coordinator_layout and view_pager
      // absent, id still holds coordinator_layout when the break happens, so that name is logged.
      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.message_description;
      TextView messageDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageDescription == null) {
        break missingId;
      }

      id = R.id.message_holder;
      ConstraintLayout messageHolder = ViewBindings.findChildViewById(rootView, id);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.offline_search;
      TextView offlineSearch = ViewBindings.findChildViewById(rootView, id);
      if (offlineSearch == null) {
        break missingId;
      }

      id = R.id.recent_searches;
      RecyclerView recentSearches = ViewBindings.findChildViewById(rootView, id);
      if (recentSearches == null) {
        break missingId;
      }

      id = R.id.recent_searches_holder;
      ConstraintLayout recentSearchesHolder = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesHolder == null) {
        break missingId;
      }

      id = R.id.recent_searches_title;
      TextView recentSearchesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesTitle == null) {
        break missingId;
      }

      id = R.id.search_image;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.subscribe_banner;
      TextView subscribeBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBanner == null) {
        break missingId;
      }

      id = R.id.suggest_topic;
      TextView suggestTopic = ViewBindings.findChildViewById(rootView, id);
      if (suggestTopic == null) {
        break missingId;
      }

      id = R.id.suggestion;
      TextView suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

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

      // The root is cast again for the rootView parameter, so rootView and baseLayout end up as
      // the same reference.
      return new ActivitySearchBinding((CustomBaseLayout) rootView, binding_appBar, baseLayout,
          clearRecentSearches, coordinatorLayout, messageDescription, messageHolder, messageTitle,
          offlineSearch, recentSearches, recentSearchesHolder, recentSearchesTitle, searchImage,
          subscribeBanner, suggestTopic, suggestion, tabLayout, viewPager);
    }
    // Only a break reaches this point. The missing view's resource name is logged and a
    // NullPointerException is thrown, so no binding is partly filled.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built once for the log and again, identically, for the exception text.
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
