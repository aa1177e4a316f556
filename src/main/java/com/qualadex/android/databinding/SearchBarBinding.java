/*
 * Binds the search_bar layout, whose root is itself an androidx SearchView, so bind needs no child
 * lookups and never fails for a missing ID. inflate builds the view and delegates to bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  @NonNull
  public final SearchView search;

  private SearchBarBinding(@NonNull SearchView rootView, @NonNull SearchView search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // For a null rootView, the text rootView is passed to ErrorLogger.log and null is returned
    // instead of a binding.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }
    // rootView is cast once for each field, so getRoot and search return the same SearchView; a
    // root of another type throws ClassCastException.
    return new SearchBarBinding((SearchView) rootView, (SearchView) rootView);
  }
}
