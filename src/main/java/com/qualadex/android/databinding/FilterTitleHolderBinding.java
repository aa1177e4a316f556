/*
 * Binds filter_title_holder, a FrameLayout root with one title TextView; the root is also exposed
 * as titleHolder. bind finds the title by ID, casts the root for titleHolder, and throws after
 * reporting if the title is missing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FilterTitleHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Same object as rootView and as the value returned by getRoot.
   */
  @NonNull
  public final FrameLayout titleHolder;

  private FilterTitleHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
      @NonNull FrameLayout titleHolder) {
    this.rootView = rootView;
    this.title = title;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static FilterTitleHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static FilterTitleHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_title_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static FilterTitleHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is reported and NullPointerException
    // thrown.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById searches only below the
      // root. After the title check, the only remaining failure is a ClassCastException if the
      // root is not a FrameLayout.
      FrameLayout titleHolder = (FrameLayout) rootView;

      return new FilterTitleHolderBinding((FrameLayout) rootView, title, titleHolder);
    }
    // Reached only when the title lookup failed, so id always equals R.id.title here.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.reportMissing("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
