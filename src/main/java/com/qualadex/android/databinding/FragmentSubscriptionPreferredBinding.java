/*
 * Binds the subscription-preferred layout, rooted in a LinearLayout, to fourteen typed child
 * fields. inflate builds the tree from R.layout.fragment_subscription_preferred and passes the
 * root to bind. bind looks up each child by ID, in alphabetical order of the ID names, and hands
 * all of them to the private constructor. Unlike the options layout, scrollView here is a
 * descendant found by ID, not the root. titleBarrier is a ConstraintLayout Barrier, a helper view
 * that positions others, yet bind still requires it to exist. The first failed lookup ends bind
 * with a logged message and a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentSubscriptionPreferredBinding implements ViewBinding {
  /**
   * Private; getRoot() returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView moreOptions;

  @NonNull
  public final TextView nrnBtn;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ContentSmartView purchaseOrderDetails;

  @NonNull
  public final TextView recurringBilling;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView subscriptionDetails;

  @NonNull
  public final TextView termsConditions;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBarrier;

  /**
   * Called only from bind after all fourteen lookups succeeded, so no argument is null-checked
   * here.
   */
  private FragmentSubscriptionPreferredBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentImage, @NonNull TextView billingDescription,
      @NonNull ImageView btnClose, @NonNull TextView moreOptions, @NonNull TextView nrnBtn,
      @NonNull TextView privacyPolicy, @NonNull ContentSmartView purchaseOrderDetails,
      @NonNull TextView recurringBilling, @NonNull NestedScrollView scrollView,
      @NonNull Button startBtn, @NonNull TextView subscriptionDetails,
      @NonNull TextView termsConditions, @NonNull TextView title, @NonNull Barrier titleBarrier) {
    this.rootView = rootView;
    this.attachmentImage = attachmentImage;
    this.billingDescription = billingDescription;
    this.btnClose = btnClose;
    this.moreOptions = moreOptions;
    this.nrnBtn = nrnBtn;
    this.privacyPolicy = privacyPolicy;
    this.purchaseOrderDetails = purchaseOrderDetails;
    this.recurringBilling = recurringBilling;
    this.scrollView = scrollView;
    this.startBtn = startBtn;
    this.subscriptionDetails = subscriptionDetails;
    this.termsConditions = termsConditions;
    this.title = title;
    this.titleBarrier = titleBarrier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionPreferredBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionPreferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. The optional attach happens
    // next through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_subscription_preferred, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionPreferredBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID breaks out to be reported.
    int id;
    missingId: {
      id = R.id.attachment_image;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.billing_description;
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.more_options;
      TextView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.nrn_btn;
      TextView nrnBtn = ViewBindings.findChildViewById(rootView, id);
      if (nrnBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // The generic lookup returns this view already typed as ContentSmartView; a view with this
      // ID but of another class would fail with ClassCastException at this assignment.
      id = R.id.purchase_order_details;
      ContentSmartView purchaseOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (purchaseOrderDetails == null) {
        break missingId;
      }

      id = R.id.recurring_billing;
      TextView recurringBilling = ViewBindings.findChildViewById(rootView, id);
      if (recurringBilling == null) {
        break missingId;
      }

      // scroll_view is searched among the root's descendants, so the scrolling area is a child
      // inside the LinearLayout, not the root.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.subscription_details;
      TextView subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetails == null) {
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

      // The barrier is the last lookup, so a missing barrier is reported only after the other
      // thirteen IDs were found.
      id = R.id.title_barrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or ClassCastException is thrown.
      return new FragmentSubscriptionPreferredBinding((LinearLayout) rootView, attachmentImage,
          billingDescription, btnClose, moreOptions, nrnBtn, privacyPolicy, purchaseOrderDetails,
          recurringBilling, scrollView, startBtn, subscriptionDetails, termsConditions, title,
          titleBarrier);
    }
    // Only reached after a failed lookup. The missing ID's resource name is logged and a
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
