/*
 * Wraps a catalog_banner layout, giving callers its ConstraintLayout root, an action text and a
 * body text. Both inflate overloads end in bind, which checks for action_text, casts the root,
 * then checks for text, throwing after a log at the first absent child. The catalogBanner field
 * and getRoot() refer to the same root view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CatalogBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ConstraintLayout catalogBanner;

  @NonNull
  public final TextView text;

  private CatalogBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionText,
      @NonNull ConstraintLayout catalogBanner, @NonNull TextView text) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.catalogBanner = catalogBanner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.catalog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root cast comes after the action_text lookup, so a missing action_text is reported
      // before a wrong root type would show up as ClassCastException.
      ConstraintLayout catalogBanner = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CatalogBannerBinding((ConstraintLayout) rootView, actionText, catalogBanner, text);
    }
    // Only the first missing child is named in the log, and the method throws NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
