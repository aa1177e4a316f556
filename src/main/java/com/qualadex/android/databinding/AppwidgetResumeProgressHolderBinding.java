/*
 * Binds the appwidget_resume_progress_holder layout: a LinearLayout root holding a FrameLayout
 * holder, four ProgressBar views (a plain one plus green, red and yellow) and a progress text.
 * inflate builds the tree and passes its root to bind. bind resolves the six child ids in
 * alphabetical order of their names and constructs the binding only if every one is found.
 * Otherwise the first missing name is reported and NullPointerException is thrown.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AppwidgetResumeProgressHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The four ProgressBar fields share one type, so only the id chosen in bind decides which bar
   * each field refers to. Mixing up two ids would compile and bind the wrong bar.
   */
  @NonNull
  public final ProgressBar progressBarGreen;

  /**
   * progressBarHolder is looked up by its own id, just like the bars. bind does not require the
   * bars to sit inside it.
   */
  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final ProgressBar progressBarRed;

  @NonNull
  public final ProgressBar progressBarYellow;

  @NonNull
  public final TextView progressText;

  private AppwidgetResumeProgressHolderBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarGreen,
      @NonNull FrameLayout progressBarHolder, @NonNull ProgressBar progressBarRed,
      @NonNull ProgressBar progressBarYellow, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarGreen = progressBarGreen;
    this.progressBarHolder = progressBarHolder;
    this.progressBarRed = progressBarRed;
    this.progressBarYellow = progressBarYellow;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetResumeProgressHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetResumeProgressHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the inflated LinearLayout. When attachToParent
    // is true, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.appwidget_resume_progress_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetResumeProgressHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.progress_bar_green;
      ProgressBar progressBarGreen = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGreen == null) {
        break missingId;
      }
      // For example, suppose progress_bar and progress_bar_green are present but
      // progress_bar_holder is absent. Then id is R.id.progress_bar_holder at the break, the red,
      // yellow and text lookups never run, and the holder's name is reported.
      id = R.id.progress_bar_holder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }
      id = R.id.progress_bar_red;
      ProgressBar progressBarRed = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRed == null) {
        break missingId;
      }
      id = R.id.progress_bar_yellow;
      ProgressBar progressBarYellow = ViewBindings.findChildViewById(rootView, id);
      if (progressBarYellow == null) {
        break missingId;
      }
      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }
      // The root cast to LinearLayout comes last, so it only runs once all six children are found.
      return new AppwidgetResumeProgressHolderBinding((LinearLayout) rootView, progressBar,
          progressBarGreen, progressBarHolder, progressBarRed, progressBarYellow, progressText);
    }
    // The missing view's resource name is reported and NullPointerException is thrown.
    ErrorLogger.reportError("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
