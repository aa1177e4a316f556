/*
 * Wraps the mira_suggestion_item layout, whose whole tree is one MaterialTextView, so the binding
 * holds only that root. inflate creates the view, attaching it to a parent only on request, and
 * bind casts it into the wrapper.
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

public final class MiraSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MiraSuggestionItemBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the MaterialTextView is what comes back.
    View root = inflater.inflate(R.layout.mira_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraSuggestionItemBinding bind(@NonNull View rootView) {
    // On a null view, bind logs the text rootView to ErrorLogger.log and returns null rather than
    // throwing.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // The cast throws ClassCastException for any view that is not a MaterialTextView.
    return new MiraSuggestionItemBinding((MaterialTextView) rootView);
  }
}
