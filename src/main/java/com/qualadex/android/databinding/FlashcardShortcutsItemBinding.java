/*
 * Binds the flashcard_shortcuts_item layout, a HorizontalScrollView root holding a LinearLayout
 * container, to two typed fields. inflate creates the tree and passes it to bind, which needs only
 * the shortcuts_container lookup to succeed before building the binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardShortcutsItemBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout shortcutsContainer;

  /**
   * Same reference as the root, exposed under a second name.
   */
  @NonNull
  public final HorizontalScrollView shortcutsScrollView;

  private FlashcardShortcutsItemBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout shortcutsContainer,
      @NonNull HorizontalScrollView shortcutsScrollView) {
    this.rootView = rootView;
    this.shortcutsContainer = shortcutsContainer;
    this.shortcutsScrollView = shortcutsScrollView;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardShortcutsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardShortcutsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done manually below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.flashcard_shortcuts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardShortcutsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so this is the only id the failure path can report.
      id = R.id.shortcuts_container;
      LinearLayout shortcutsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsContainer == null) {
        break missingId;
      }

      // Obtained by casting the root, since findChildViewById never matches the root itself; a
      // root of another type throws ClassCastException.
      HorizontalScrollView shortcutsScrollView = (HorizontalScrollView) rootView;

      return new FlashcardShortcutsItemBinding((HorizontalScrollView) rootView, shortcutsContainer,
          shortcutsScrollView);
    }
    // Logs the missing resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
