/*
 * Wraps a carousel_card_title layout whose root is itself the title TextView, so bind performs no
 * child lookup and both fields name one view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class CarouselCardTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private CarouselCardTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCardTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselCardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by addView rather than by the inflater; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.carousel_card_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselCardTitleBinding bind(@NonNull View rootView) {
    // A null rootView is logged with the text rootView and yields null rather than a binding, so
    // callers that may pass null must check the result.
    if (rootView == null) {
      ErrorLogger.log("rootView");
      return null;
    }

    // title is the root cast to TextView, so title and getRoot() are the same object; a
    // non-TextView root throws ClassCastException.
    TextView title = (TextView) rootView;

    return new CarouselCardTitleBinding((TextView) rootView, title);
  }
}
