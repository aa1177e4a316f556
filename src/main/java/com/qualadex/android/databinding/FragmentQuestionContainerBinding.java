/*
 * Turns the fragment_question_container layout into an object with typed references to a
 * TooltipCard, a FrameLayout and a TextView under a ConstraintLayout root. Inflation hands the
 * root to bind, which finds the three ids in order and builds the binding only when none is null;
 * otherwise the failing id is logged by resource name and thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

import unnamed.ErrorLogger;

public final class FragmentQuestionContainerBinding implements ViewBinding {
  /**
   * The layout's root, narrowed to ConstraintLayout when bind constructs the binding and returned
   * unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TooltipCard bookmarkTooltip;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView debugInfo;

  private FragmentQuestionContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TooltipCard bookmarkTooltip, @NonNull FrameLayout container,
      @NonNull TextView debugInfo) {
    this.rootView = rootView;
    this.bookmarkTooltip = bookmarkTooltip;
    this.container = container;
    this.debugInfo = debugInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent, then attaches manually;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_question_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup's id; for example, a missing
    // container reports container, and debug_info is not searched.
    missingId: {
      id = R.id.bookmark_tooltip;
      TooltipCard bookmarkTooltip = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTooltip == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentQuestionContainerBinding((ConstraintLayout) rootView, bookmarkTooltip,
          container, debugInfo);
    }
    // Logs the missing view's resource name, then throws NullPointerException in place of a
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
