/*
 * Wraps the annotation overlay layout so callers reach its close image, content web view and title
 * through typed fields instead of repeated lookups. Both inflate overloads inflate
 * R.layout.view_annotation_overlay and pass the root to bind, which finds each child by ID and
 * builds the binding. bind can also be called on a root inflated elsewhere. The fields are final
 * and set only in the private constructor, so a binding stays tied to the views it was built from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class ViewAnnotationOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ContentWebView contentWebView;

  @NonNull
  public final TextView title;

  /**
   * Holds the same object as rootView, since bind fills both from the one root it was given.
   */
  @NonNull
  public final FrameLayout viewAnnotationOverlay;

  private ViewAnnotationOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ContentWebView contentWebView, @NonNull TextView title,
      @NonNull FrameLayout viewAnnotationOverlay) {
    this.rootView = rootView;
    this.close = close;
    this.contentWebView = contentWebView;
    this.title = title;
    this.viewAnnotationOverlay = viewAnnotationOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewAnnotationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewAnnotationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is left to addView below so it happens once and only on request. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_annotation_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewAnnotationOverlayBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID tried, so a break lands with the first absent child's ID; a layout with
    // close but no content_web_view reports content_web_view.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_web_view;
      ContentWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      FrameLayout viewAnnotationOverlay = (FrameLayout) rootView;

      return new ViewAnnotationOverlayBinding((FrameLayout) rootView, close, contentWebView, title,
          viewAnnotationOverlay);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
