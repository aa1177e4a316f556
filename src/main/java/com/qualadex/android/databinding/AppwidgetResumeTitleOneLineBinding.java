/*
 * Wraps the appwidget_resume_title_one_line layout, a lone TextView. inflate creates it from the
 * resource and bind casts it, so getRoot() and title hand back the same object.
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

public final class AppwidgetResumeTitleOneLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private AppwidgetResumeTitleOneLineBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetResumeTitleOneLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetResumeTitleOneLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the TextView the parent's layout params;
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.appwidget_resume_title_one_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetResumeTitleOneLineBinding bind(@NonNull View rootView) {
    // A null root is reported under the name "rootView", and null is returned in place of a
    // binding.
    if (rootView == null) {
      ErrorLogger.reportError("rootView");
      return null;
    }

    TextView title = (TextView) rootView;

    return new AppwidgetResumeTitleOneLineBinding((TextView) rootView, title);
  }
}
