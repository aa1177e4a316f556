/*
 * Binds the social_proof_details_detail layout to typed fields: a label and value pair framed by
 * an upper and a lower divider view. inflate creates the tree and hands it to bind. bind looks up
 * label, lower_divider, upper_divider and value in that order and constructs the binding only when
 * all four are present.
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

public final class SocialProofDetailsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final View lowerDivider;

  @NonNull
  public final View upperDivider;

  @NonNull
  public final TextView value;

  private SocialProofDetailsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull View lowerDivider, @NonNull View upperDivider,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.lowerDivider = lowerDivider;
    this.upperDivider = upperDivider;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialProofDetailsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialProofDetailsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.social_proof_details_detail, parent, false);
    // Inflation never attaches; the explicit addView does that, and it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialProofDetailsDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the absent view; with label
    // present and lower_divider absent, the exception names R.id.lower_divider even if later views
    // are also missing.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lower_divider;
      // The dividers are typed as plain View, so a view of any class under these IDs is accepted.
      View lowerDivider = ViewBindings.findChildViewById(rootView, id);
      if (lowerDivider == null) {
        break missingId;
      }

      id = R.id.upper_divider;
      View upperDivider = ViewBindings.findChildViewById(rootView, id);
      if (upperDivider == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new SocialProofDetailsDetailBinding((ConstraintLayout) rootView, label, lowerDivider,
          upperDivider, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
