/*
 * Binds the appwidget_resume layout: a FrameLayout root holding a category row, an empty-state
 * frame, a header text, a lock icon, two progress holder frames and a title holder frame. inflate
 * creates the tree and hands the root to bind. bind casts the root, looks up the seven children
 * one by one, and returns a binding only when all exist. appwidgetResume and the private rootView
 * both hold the root, so getRoot() and appwidgetResume return the same view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class AppwidgetResumeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appwidgetResume;

  @NonNull
  public final LinearLayout category;

  /**
   * emptyState is bound like any other child. Whether it shows is up to the caller, since this
   * class never changes any view's visibility.
   */
  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView lockIcon;

  /**
   * progressHolderHorizontal and progressHolderVertical are both FrameLayout and both required. So
   * every binding carries both holders, whichever one a caller fills.
   */
  @NonNull
  public final FrameLayout progressHolderHorizontal;

  @NonNull
  public final FrameLayout progressHolderVertical;

  @NonNull
  public final FrameLayout titleHolder;

  /**
   * Five of these parameters are FrameLayout, and each is stored in the field of the same name.
   * The compiler cannot catch a swap between two same-typed frames at the call in bind.
   */
  private AppwidgetResumeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appwidgetResume, @NonNull LinearLayout category,
      @NonNull FrameLayout emptyState, @NonNull TextView header, @NonNull ImageView lockIcon,
      @NonNull FrameLayout progressHolderHorizontal, @NonNull FrameLayout progressHolderVertical,
      @NonNull FrameLayout titleHolder) {
    this.rootView = rootView;
    this.appwidgetResume = appwidgetResume;
    this.category = category;
    this.emptyState = emptyState;
    this.header = header;
    this.lockIcon = lockIcon;
    this.progressHolderHorizontal = progressHolderHorizontal;
    this.progressHolderVertical = progressHolderVertical;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetResumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView attaches the view when requested.
    // So bind always receives the inflated FrameLayout rather than the parent.
    View root = inflater.inflate(R.layout.appwidget_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetResumeBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException and no id is reported.
      FrameLayout appwidgetResume = (FrameLayout) rootView;
      // All seven children are required, including both progress holders and emptyState. A layout
      // variant lacking any one of them makes bind throw NullPointerException.
      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      id = R.id.empty_state;
      FrameLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }
      id = R.id.progress_holder_horizontal;
      FrameLayout progressHolderHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHolderHorizontal == null) {
        break missingId;
      }
      id = R.id.progress_holder_vertical;
      FrameLayout progressHolderVertical = ViewBindings.findChildViewById(rootView, id);
      if (progressHolderVertical == null) {
        break missingId;
      }
      id = R.id.title_holder;
      FrameLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }
      return new AppwidgetResumeBinding((FrameLayout) rootView, appwidgetResume, category,
          emptyState, header, lockIcon, progressHolderHorizontal, progressHolderVertical,
          titleHolder);
    }
    // Only the first missing id in lookup order is named in the report, and NullPointerException is
    // thrown.
    ErrorLogger.reportError("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
