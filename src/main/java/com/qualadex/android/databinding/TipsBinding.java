/*
 * Binds the tips layout, a LinearLayout root holding an image and a text view, and exposes them as
 * typed fields. inflate builds the tree, adds it to a parent if asked, and passes it to bind. bind
 * needs tip_graphic and tip_text, and it logs and throws if either is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class TipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tipGraphic;

  /**
   * Holds the same LinearLayout object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  private TipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView tipGraphic,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.tipGraphic = tipGraphic;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.tip_graphic;
      ImageView tipGraphic = ViewBindings.findChildViewById(rootView, id);
      if (tipGraphic == null) {
        break missingId;
      }

      // The root itself is the tip layout, so it is cast rather than looked up;
      // ViewBindings.findChildViewById searches only below the root and never matches the root
      // itself.
      LinearLayout tipLayout = (LinearLayout) rootView;

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new TipsBinding((LinearLayout) rootView, tipGraphic, tipLayout, tipText);
    }
    // id holds whichever of tip_graphic or tip_text was searched last, and that is the one that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
