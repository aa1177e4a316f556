/*
 * Binds the views of the fragment_terminology_front layout to typed fields, so callers reach the
 * card, the question view, its container and the scroll view without repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind resolves each child by ID in a
 * fixed order and then builds the instance through the private constructor. A binding exists only
 * when all four children were found. getRoot returns the FrameLayout that bind cast from the root
 * it was given.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentTerminologyFrontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView question;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTerminologyFrontBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView, @NonNull ContentSmartView question,
      @NonNull LinearLayout questionContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.question = question;
    this.questionContainer = questionContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTerminologyFrontBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, if any, only supplies layout params.
    // Attaching happens below, so one path serves both cases, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_terminology_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyFrontBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view that was not found; the first
    // missing view in this order is the one reported.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentTerminologyFrontBinding((FrameLayout) rootView, cardView, question,
          questionContainer, scrollView);
    }
    // Callers get an exception, not null, and the log carries the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
