/*
 * Inflates the flashcard_blank_text_completion_answer layout and wraps its FrameLayout root
 * together with the ContentSmartView found under it, so callers reach both through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which does the lookup and
 * either builds the binding or fails with a NullPointerException.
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
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FlashcardBlankTextCompletionAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentSmartView contentSmartView;

  /**
   * Private so that instances come only from bind, which has already checked that contentSmartView
   * exists.
   */
  private FlashcardBlankTextCompletionAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull ContentSmartView contentSmartView) {
    this.rootView = rootView;
    this.contentSmartView = contentSmartView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and handled by hand. When parent is given,
    // it still supplies layout params for the root. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.flashcard_blank_text_completion_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_smart_view;
      ContentSmartView contentSmartView = ViewBindings.findChildViewById(rootView, id);
      if (contentSmartView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new FlashcardBlankTextCompletionAnswerBinding((FrameLayout) rootView, contentSmartView
          );
    }
    // Reached only when the lookup fails. It logs the id's resource name and gives callers a
    // NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
