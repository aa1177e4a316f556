/*
 * Inflates the flashcard_bowtie_column_header layout and binds its FrameLayout root with one
 * TextView, columnHeader. inflate calls bind, which looks up column_header under the root and
 * returns a binding only when it is found.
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

public final class FlashcardBowtieColumnHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView columnHeader;

  private FlashcardBowtieColumnHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView columnHeader) {
    this.rootView = rootView;
    this.columnHeader = columnHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root in XML are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.flashcard_bowtie_column_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.column_header;
      // findChildViewById searches below rootView, so an id set only on the root itself would not
      // match here.
      TextView columnHeader = ViewBindings.findChildViewById(rootView, id);
      if (columnHeader == null) {
        break missingId;
      }

      // Reached only with columnHeader non-null. The root must be a FrameLayout or the cast
      // throws.
      return new FlashcardBowtieColumnHeaderBinding((FrameLayout) rootView, columnHeader);
    }
    // Logs column_header's resource name and throws NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
