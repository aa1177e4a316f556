/*
 * Binds the fragment_upgrade_option layout, rooted in a LinearLayout, to fields for the buy
 * button, tagline and description web views, image and holder layouts. The inflate overloads
 * create the tree and call bind. bind resolves six children by ID and reuses the root itself as
 * mainView, so mainView and getRoot return the same object. Construction happens only when every
 * child is found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class FragmentUpgradeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final ContentWebView descriptionHtml;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ContentWebView taglineHtml;

  @NonNull
  public final LinearLayout upgradeBuyHolder;

  @NonNull
  public final ImageView upgradeImage;

  @NonNull
  public final LinearLayout upgradeOptionHolder;

  private FragmentUpgradeOptionBinding(@NonNull LinearLayout rootView, @NonNull Button buyButton,
      @NonNull ContentWebView descriptionHtml, @NonNull LinearLayout mainView,
      @NonNull ContentWebView taglineHtml, @NonNull LinearLayout upgradeBuyHolder,
      @NonNull ImageView upgradeImage, @NonNull LinearLayout upgradeOptionHolder) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.descriptionHtml = descriptionHtml;
    this.mainView = mainView;
    this.taglineHtml = taglineHtml;
    this.upgradeBuyHolder = upgradeBuyHolder;
    this.upgradeImage = upgradeImage;
    this.upgradeOptionHolder = upgradeOptionHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_upgrade_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeOptionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so after a break it names the first missing child. The
    // order is buy_button, description_html, tagline_html, upgrade_buy_holder, upgrade_image,
    // upgrade_option_holder.
    missingId: {
      id = R.id.buy_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.description_html;
      ContentWebView descriptionHtml = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHtml == null) {
        break missingId;
      }

      // The root view itself serves as the main view.
      LinearLayout mainView = (LinearLayout) rootView;

      // The mainView cast above sits between lookups but uses no id. A root that is not a
      // LinearLayout throws ClassCastException there, before tagline_html is checked.
      id = R.id.tagline_html;
      ContentWebView taglineHtml = ViewBindings.findChildViewById(rootView, id);
      if (taglineHtml == null) {
        break missingId;
      }

      id = R.id.upgrade_buy_holder;
      LinearLayout upgradeBuyHolder = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBuyHolder == null) {
        break missingId;
      }

      id = R.id.upgrade_image;
      ImageView upgradeImage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeImage == null) {
        break missingId;
      }

      id = R.id.upgrade_option_holder;
      LinearLayout upgradeOptionHolder = ViewBindings.findChildViewById(rootView, id);
      if (upgradeOptionHolder == null) {
        break missingId;
      }

      return new FragmentUpgradeOptionBinding((LinearLayout) rootView, buyButton, descriptionHtml,
          mainView, taglineHtml, upgradeBuyHolder, upgradeImage, upgradeOptionHolder);
    }
    // Logs the missing view's resource name and throws NullPointerException rather than returning
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is logged before the throw, so it is recorded even when a caller catches the
    // exception.
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
