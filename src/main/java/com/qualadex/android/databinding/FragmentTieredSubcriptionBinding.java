/*
 * Binds the fragment_tiered_subcription layout, rooted in a NestedScrollView, to typed fields. The
 * fields cover its billing description, price and period labels, details, privacy policy and terms
 * text views, button and content web view. The inflate overloads create the tree and pass it to
 * bind, which looks up the eight children in declaration order and only then builds the instance.
 * Any missing child stops the lookup and is logged by resource name before NullPointerException is
 * thrown, so a returned binding has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class FragmentTieredSubcriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ContentWebView contentWebView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsConditions;

  private FragmentTieredSubcriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView billingDescription, @NonNull MaterialButton button,
      @NonNull ContentWebView contentWebView, @NonNull TextView details, @NonNull TextView period,
      @NonNull TextView price, @NonNull TextView privacyPolicy, @NonNull TextView termsConditions) {
    this.rootView = rootView;
    this.billingDescription = billingDescription;
    this.button = button;
    this.contentWebView = contentWebView;
    this.details = details;
    this.period = period;
    this.price = price;
    this.privacyPolicy = privacyPolicy;
    this.termsConditions = termsConditions;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView passed to bind, the outermost view of the layout.
    return rootView;
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a container: nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the root's layout params, and addView
    // below attaches when asked. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tiered_subcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before its lookup, so a break leaves id on the first absent view in
    // this order: billing_description, button, content_web_view and so on through
    // terms_conditions.
    missingId: {
      id = R.id.billing_description;
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // If the view under this ID is of another class, the assignment throws ClassCastException
      // instead of taking the missing-view path.
      id = R.id.content_web_view;
      ContentWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded. A root of another type throws
      // ClassCastException rather than taking the logged missing-view path.
      return new FragmentTieredSubcriptionBinding((NestedScrollView) rootView, billingDescription,
          button, contentWebView, details, period, price, privacyPolicy, termsConditions);
    }
    // A missing view yields a log line plus an exception, not null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
