/*
 * Gives typed access to the quiz_list_popup_window_items layout, which offers remove, restart and
 * resume labels. Unlike the other bindings it has no detached form. inflate adds the inflated
 * content straight into the given parent and then binds against that parent, so getRoot returns
 * the caller's ViewGroup.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class QuizListPopupWindowItemsBinding implements ViewBinding {
  /**
   * A plain View because the root is whatever parent the caller passed, not a view made from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView restart;

  @NonNull
  public final TextView resume;

  private QuizListPopupWindowItemsBinding(@NonNull View rootView, @NonNull TextView remove,
      @NonNull TextView restart, @NonNull TextView resume) {
    this.rootView = rootView;
    this.remove = remove;
    this.restart = restart;
    this.resume = resume;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizListPopupWindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      ErrorLogger.log("parent");
      return null;
    }

    // The two-argument inflate attaches whenever parent is non-null, so the new views join parent
    // at once and the lookups below search parent's whole subtree.
    inflater.inflate(R.layout.quiz_list_popup_window_items, parent);
    // Binding against parent means a view with the same id that parent already held can be found
    // instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static QuizListPopupWindowItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.restart;
      TextView restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      id = R.id.resume;
      TextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      // No cast: rootView is stored as given, which is why any ViewGroup passed to inflate is
      // accepted as the root.
      return new QuizListPopupWindowItemsBinding(rootView, remove, restart, resume);
    }
    // id is the first of remove, restart and resume not found; its resource name goes into the log
    // and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
