/*
 * Binds the fragment_widget_countdown layout, a ConstraintLayout with one required TextView,
 * test_date_info. Both inflate overloads end in bind, which finds that view and passes it,
 * together with the cast root, to the private constructor.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetCountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id test_date_info under the root; bind throws if it is absent.
   */
  @NonNull
  public final TextView testDateInfo;

  private FragmentWidgetCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView testDateInfo) {
    this.rootView = rootView;
    this.testDateInfo = testDateInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, addView is called on parent before bind, so parent must then be
   * non-null.
   */
  @NonNull
  public static FragmentWidgetCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCountdownBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    // There is only one lookup, so a failure always names test_date_info.
    missingId: {
      id = R.id.test_date_info;
      TextView testDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (testDateInfo == null) {
        break missingId;
      }

      return new FragmentWidgetCountdownBinding((ConstraintLayout) rootView, testDateInfo);
    }
    // The same message is built twice from the resource name of test_date_info, once for the log
    // and once for the exception.
    ErrorLogger.log("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
  }
}
