/*
 * Binds the subscription options layout, whose root is a NestedScrollView, to typed fields.
 * inflate builds the tree from R.layout.fragment_subscription_options and hands its root to bind.
 * bind looks up seven children by ID in a fixed order and then calls the private constructor.
 * scrollView is not looked up: it is the root itself, so scrollView and getRoot() return the same
 * object. The first absent child stops bind, which logs that ID's resource name and throws
 * NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentSubscriptionOptionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final LinearLayout optionsHolder;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ImageView purchaseOrderImage;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton startBtn;

  @NonNull
  public final TextView termsConditions;

  @NonNull
  public final TextView title;

  /**
   * Reached only through bind once every lookup has returned a view; rootView and scrollView
   * receive the same instance.
   */
  private FragmentSubscriptionOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView billingDescription, @NonNull LinearLayout optionsHolder,
      @NonNull TextView privacyPolicy, @NonNull ImageView purchaseOrderImage,
      @NonNull NestedScrollView scrollView, @NonNull MaterialButton startBtn,
      @NonNull TextView termsConditions, @NonNull TextView title) {
    this.rootView = rootView;
    this.billingDescription = billingDescription;
    this.optionsHolder = optionsHolder;
    this.privacyPolicy = privacyPolicy;
    this.purchaseOrderImage = purchaseOrderImage;
    this.scrollView = scrollView;
    this.startBtn = startBtn;
    this.termsConditions = termsConditions;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given container layout params; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root.
    // Attaching, when asked, is a separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscription_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID breaks out to be reported.
    int id;
    missingId: {
      // id is set before each lookup so the failure path names the right view. For example, if
      // billing_description is found but options_holder is not, id still holds R.id.options_holder
      // at the break, and the message names options_holder.
      id = R.id.billing_description;
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.options_holder;
      LinearLayout optionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (optionsHolder == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.purchase_order_image;
      ImageView purchaseOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseOrderImage == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the children of rootView, never rootView
      // itself, so the root is taken directly by casting. The cast fails with ClassCastException
      // if the root is not a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.start_btn;
      MaterialButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This second cast of the same root gives rootView, so both constructor arguments refer to
      // one view.
      return new FragmentSubscriptionOptionsBinding((NestedScrollView) rootView, billingDescription,
          optionsHolder, privacyPolicy, purchaseOrderImage, scrollView, startBtn, termsConditions,
          title);
    }
    // Only reached after a failed lookup. The missing ID's resource name is logged and thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
