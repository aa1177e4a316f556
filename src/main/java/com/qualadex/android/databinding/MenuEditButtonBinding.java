/*
 * Wraps the menu_edit_button layout, whose root is a single MaterialTextView with no child
 * lookups. inflate creates that view and passes it to bind, which wraps it directly.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class MenuEditButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MenuEditButtonBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuEditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent afterwards, so parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.menu_edit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuEditButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ErrorLogger.log("rootView");

      return null;
    }

    // The root is the whole binding; the cast requires the layout root to be a MaterialTextView
    // and otherwise throws ClassCastException.
    return new MenuEditButtonBinding((MaterialTextView) rootView);
  }
}
