/*
 * Holds typed references to the nineteen child views of the menu_navigation layout and to its
 * ConstraintLayout root, so callers reach them without repeated lookups. Both inflate overloads
 * inflate the layout unattached, optionally add it to a parent, then pass the root to bind. bind
 * looks up every ID in a fixed order and builds the object only when all of them are found. At the
 * first ID with no matching view, the lookups stop, its resource name goes to ErrorLogger.log, and
 * a NullPointerException is thrown, so no partly filled binding is ever returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class MenuNavigationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed ConstraintLayout because bind casts the view it is
   * given, so binding any other root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView assetTray;

  @NonNull
  public final View assetTrayBarBg1;

  @NonNull
  public final View assetTrayBarBg2;

  @NonNull
  public final LinearLayout assetTrayButtonsHolder;

  @NonNull
  public final ConstraintLayout assetTrayLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton buttonActionPrimary;

  @NonNull
  public final Button buttonActionSecondary;

  @NonNull
  public final ImageButton buttonAssetTray;

  @NonNull
  public final ImageView dragIndicator;

  @NonNull
  public final View dragView;

  @NonNull
  public final ImageView graphicCollapse;

  @NonNull
  public final FrameLayout navigationBarBg1;

  @NonNull
  public final View navigationBarBg2;

  @NonNull
  public final LinearLayout navigationBarMenu;

  @NonNull
  public final ConstraintLayout toolbarHolder;

  /**
   * ContentSmartView is the app's own view class. bind casts the found view to it, so if the
   * layout declares a different class at this ID, a ClassCastException is thrown rather than a
   * missing-ID error.
   */
  @NonNull
  public final ContentSmartView viewTopicContent;

  @NonNull
  public final View viewTopicDivider;

  @NonNull
  public final ContentSmartView viewTopicTitle;

  /**
   * Private, and called only from bind after every lookup has succeeded, which is why every field
   * can be non-null.
   */
  private MenuNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView assetTray, @NonNull View assetTrayBarBg1,
      @NonNull View assetTrayBarBg2, @NonNull LinearLayout assetTrayButtonsHolder,
      @NonNull ConstraintLayout assetTrayLayout, @NonNull Barrier barrier,
      @NonNull ImageButton buttonActionPrimary, @NonNull Button buttonActionSecondary,
      @NonNull ImageButton buttonAssetTray, @NonNull ImageView dragIndicator,
      @NonNull View dragView, @NonNull ImageView graphicCollapse,
      @NonNull FrameLayout navigationBarBg1, @NonNull View navigationBarBg2,
      @NonNull LinearLayout navigationBarMenu, @NonNull ConstraintLayout toolbarHolder,
      @NonNull ContentSmartView viewTopicContent, @NonNull View viewTopicDivider,
      @NonNull ContentSmartView viewTopicTitle) {
    this.rootView = rootView;
    this.assetTray = assetTray;
    this.assetTrayBarBg1 = assetTrayBarBg1;
    this.assetTrayBarBg2 = assetTrayBarBg2;
    this.assetTrayButtonsHolder = assetTrayButtonsHolder;
    this.assetTrayLayout = assetTrayLayout;
    this.barrier = barrier;
    this.buttonActionPrimary = buttonActionPrimary;
    this.buttonActionSecondary = buttonActionSecondary;
    this.buttonAssetTray = buttonAssetTray;
    this.dragIndicator = dragIndicator;
    this.dragView = dragView;
    this.graphicCollapse = graphicCollapse;
    this.navigationBarBg1 = navigationBarBg1;
    this.navigationBarBg2 = navigationBarBg2;
    this.navigationBarMenu = navigationBarMenu;
    this.toolbarHolder = toolbarHolder;
    this.viewTopicContent = viewTopicContent;
    this.viewTopicDivider = viewTopicDivider;
    this.viewTopicTitle = viewTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller gets a view with no parent and must add it to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. LayoutInflater then returns the layout's own root
    // instead of the parent, and a non-null parent still supplies layout parameters; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.menu_navigation, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNavigationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path knows which lookup failed. For
    // example, if asset_tray is found but asset_tray_bar_bg_1 is not, id still holds
    // R.id.asset_tray_bar_bg_1 when the break reaches the error code.
    int id;
    // Each break leaves this block and falls through to the error path below it. The only normal
    // exit is the return at the end of the block.
    missingId: {
      id = R.id.asset_tray;
      HorizontalScrollView assetTray = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (assetTray == null) {
        break missingId;
      }

      id = R.id.asset_tray_bar_bg_1;
      View assetTrayBarBg1 = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayBarBg1 == null) {
        break missingId;
      }

      id = R.id.asset_tray_bar_bg_2;
      View assetTrayBarBg2 = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayBarBg2 == null) {
        break missingId;
      }

      id = R.id.asset_tray_buttons_holder;
      LinearLayout assetTrayButtonsHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetTrayButtonsHolder == null) {
        break missingId;
      }

      id = R.id.asset_tray_layout;
      ConstraintLayout assetTrayLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetTrayLayout == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper rather than a visible widget, but its ID is still
      // required here like any other.
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action_primary;
      ImageButton buttonActionPrimary = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonActionPrimary == null) {
        break missingId;
      }

      id = R.id.button_action_secondary;
      Button buttonActionSecondary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonActionSecondary == null) {
        break missingId;
      }

      id = R.id.button_asset_tray;
      ImageButton buttonAssetTray = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAssetTray == null) {
        break missingId;
      }

      id = R.id.drag_indicator;
      ImageView dragIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragIndicator == null) {
        break missingId;
      }

      id = R.id.drag_view;
      View dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.graphic_collapse;
      ImageView graphicCollapse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (graphicCollapse == null) {
        break missingId;
      }

      id = R.id.navigation_bar_bg_1;
      FrameLayout navigationBarBg1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarBg1 == null) {
        break missingId;
      }

      id = R.id.navigation_bar_bg_2;
      View navigationBarBg2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarBg2 == null) {
        break missingId;
      }

      id = R.id.navigation_bar_menu;
      LinearLayout navigationBarMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_holder;
      ConstraintLayout toolbarHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarHolder == null) {
        break missingId;
      }

      id = R.id.view_topic_content;
      ContentSmartView viewTopicContent = (ContentSmartView) ViewBindings.findChildViewById(rootView, id);
      if (viewTopicContent == null) {
        break missingId;
      }

      id = R.id.view_topic_divider;
      View viewTopicDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicDivider == null) {
        break missingId;
      }

      id = R.id.view_topic_title;
      ContentSmartView viewTopicTitle = (ContentSmartView) ViewBindings.findChildViewById(rootView, id);
      if (viewTopicTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views. The cast requires the root
      // passed to bind to be a ConstraintLayout.
      return new MenuNavigationBinding((ConstraintLayout) rootView, assetTray, assetTrayBarBg1,
          assetTrayBarBg2, assetTrayButtonsHolder, assetTrayLayout, barrier, buttonActionPrimary,
          buttonActionSecondary, buttonAssetTray, dragIndicator, dragView, graphicCollapse,
          navigationBarBg1, navigationBarBg2, navigationBarMenu, toolbarHolder, viewTopicContent,
          viewTopicDivider, viewTopicTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The same text goes to ErrorLogger.log first and then into the exception, so the failure is
    // recorded even if the exception is caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
