/*
 * Inflates the flashcard_bowtie_column layout and binds its FrameLayout root with a single
 * RecyclerView child. Both inflate overloads route into bind, which performs the one lookup and
 * builds the binding, so an instance always holds a non-null bowtieColumn.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardBowtieColumnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bowtieColumn;

  /**
   * Private; bind is its only caller.
   */
  private FlashcardBowtieColumnBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bowtieColumn) {
    this.rootView = rootView;
    this.bowtieColumn = bowtieColumn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply layout params declared on the root in XML, and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attachToParent true requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.flashcard_bowtie_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieColumnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bowtie_column;
      RecyclerView bowtieColumn = ViewBindings.findChildViewById(rootView, id);
      if (bowtieColumn == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; another type throws ClassCastException.
      return new FlashcardBowtieColumnBinding((FrameLayout) rootView, bowtieColumn);
    }
    // Only bowtie_column can be missing here. Its resource name is logged and NullPointerException
    // thrown.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
