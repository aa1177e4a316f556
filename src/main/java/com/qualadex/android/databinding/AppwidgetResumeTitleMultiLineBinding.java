/*
 * Wraps the appwidget_resume_title_multi_line layout, whose root is itself the only bound view.
 * inflate builds it, and bind casts that root to TextView, storing it both as the root and as
 * title.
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

public final class AppwidgetResumeTitleMultiLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private AppwidgetResumeTitleMultiLineBinding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetResumeTitleMultiLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetResumeTitleMultiLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_resume_title_multi_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetResumeTitleMultiLineBinding bind(@NonNull View rootView) {
    // A null root is reported as "rootView" and yields null rather than a binding. Callers that
    // pass bind a view which may be null must check the result.
    if (rootView == null) {
      ErrorLogger.reportError("rootView");
      return null;
    }

    // No child lookup is done; a root that is not a TextView fails here with ClassCastException.
    TextView title = (TextView) rootView;

    return new AppwidgetResumeTitleMultiLineBinding((TextView) rootView, title);
  }
}
