/*
 * Wraps an inflated asset_tray_tab layout, exposing its ConstraintLayout root, a content view and
 * a text view as final fields. Both inflate overloads end in bind, which casts the root and then
 * looks up the two children by id, throwing after a log if one is absent. The binding holds only
 * these view references, set once by the private constructor.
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

public final class AssetTrayTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout assetTrayTab;

  @NonNull
  public final View assetTrayTabNewContent;

  @NonNull
  public final TextView assetTrayTabText;

  private AssetTrayTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout assetTrayTab, @NonNull View assetTrayTabNewContent,
      @NonNull TextView assetTrayTabText) {
    this.rootView = rootView;
    this.assetTrayTab = assetTrayTab;
    this.assetTrayTabNewContent = assetTrayTabNewContent;
    this.assetTrayTabText = assetTrayTabText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetTrayTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetTrayTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done by addView instead, so one bind path serves both cases;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.asset_tray_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetTrayTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // The tab field is the root itself, cast rather than looked up, so assetTrayTab and
      // getRoot() return the same ConstraintLayout; a root of another type throws
      // ClassCastException before any child lookup runs.
      ConstraintLayout assetTrayTab = (ConstraintLayout) rootView;

      id = R.id.asset_tray_tab_new_content;
      View assetTrayTabNewContent = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayTabNewContent == null) {
        break missingId;
      }

      id = R.id.asset_tray_tab_text;
      TextView assetTrayTabText = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayTabText == null) {
        break missingId;
      }

      // Both fields built here point at the cast root, so changing the root's type in the layout
      // means changing both casts.
      return new AssetTrayTabBinding((ConstraintLayout) rootView, assetTrayTab,
          assetTrayTabNewContent, assetTrayTabText);
    }
    // Logs the resource name of the first missing child and throws, with no binding built.
    String missingName = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " + missingName);
    throw new NullPointerException("Missing required view with ID: " + missingName);
  }
}
