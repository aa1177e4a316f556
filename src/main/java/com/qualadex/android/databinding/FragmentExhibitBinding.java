/*
 * Binds the exhibit layout, a FrameLayout root with one required ContentWebView child, so callers
 * reach the web view through a typed field. inflate builds the root and hands it to bind. bind
 * either returns the binding or logs the missing ID and throws NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class FragmentExhibitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentWebView contentWebView;

  private FragmentExhibitBinding(@NonNull FrameLayout rootView,
      @NonNull ContentWebView contentWebView) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentExhibitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens after inflation, so bind receives the FrameLayout root rather than parent.
   * parent must be non-null when attachToParent is true.
   */
  public static FragmentExhibitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exhibit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExhibitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_web_view;
      ContentWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      // With a single lookup, any missing-view failure reports R.id.content_web_view. A root other
      // than FrameLayout fails at this cast with ClassCastException.
      return new FragmentExhibitBinding((FrameLayout) rootView, contentWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
