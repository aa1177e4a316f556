/*
 * Binds the third_party_login_holder_collapsed layout to typed fields: a ConstraintLayout root
 * with a divider text and two image buttons, facebook_button and google_button. inflate creates
 * the tree and calls bind. bind looks up divider_text, facebook_button and google_button in that
 * order and builds the binding only if all three are found; otherwise it reports the first missing
 * ID and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ThirdPartyLoginHolderCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dividerText;

  @NonNull
  public final ImageButton facebookButton;

  @NonNull
  public final ImageButton googleButton;

  private ThirdPartyLoginHolderCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dividerText, @NonNull ImageButton facebookButton,
      @NonNull ImageButton googleButton) {
    this.rootView = rootView;
    this.dividerText = dividerText;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.third_party_login_holder_collapsed, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding bind(@NonNull View rootView) {
    int id;
    // The order decides which ID is reported: if divider_text is found but both buttons are
    // missing, id is R.id.facebook_button when the block is left.
    missingId: {
      id = R.id.divider_text;
      TextView dividerText = ViewBindings.findChildViewById(rootView, id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      // The button IDs must belong to ImageButton views; a view of another class under either ID
      // fails the assignment with ClassCastException.
      ImageButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.google_button;
      ImageButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here.
      return new ThirdPartyLoginHolderCollapsedBinding((ConstraintLayout) rootView, dividerText,
          facebookButton, googleButton);
    }
    // The resource name of the missing ID is logged through ErrorLogger.log and then thrown in a
    // NullPointerException, so a failed bind never returns.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
