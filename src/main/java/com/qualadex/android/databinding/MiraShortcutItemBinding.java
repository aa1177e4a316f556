/*
 * Wraps the mira_shortcut_item layout, whose whole tree is a single MaterialTextView, so there are
 * no child lookups. inflate builds that view and passes it to bind, which casts it and stores it
 * as the root.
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

public final class MiraShortcutItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MiraShortcutItemBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the MaterialTextView itself, not the
    // parent.
    View root = inflater.inflate(R.layout.mira_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraShortcutItemBinding bind(@NonNull View rootView) {
    // A null view is reported to ErrorLogger.log with the text rootView, and the method returns
    // null instead of throwing.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // Throws ClassCastException if the given view is not a MaterialTextView.
    return new MiraShortcutItemBinding((MaterialTextView) rootView);
  }
}
