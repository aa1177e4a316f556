/*
 * Wraps the library_header layout: a ConstraintLayout root with one required text view,
 * lbl_primary_tag. inflate creates the view tree and passes it to bind. bind returns a binding
 * only when that child is found under the root; otherwise it logs and throws a
 * NullPointerException naming the id.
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

public final class LibraryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblPrimaryTag;

  private LibraryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblPrimaryTag) {
    this.rootView = rootView;
    this.lblPrimaryTag = lblPrimaryTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape the root's layout params. Adding the root happens on the
    // next lines, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.library_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lbl_primary_tag;
      TextView lblPrimaryTag = ViewBindings.findChildViewById(rootView, id);
      if (lblPrimaryTag == null) {
        break missingId;
      }

      return new LibraryHeaderBinding((ConstraintLayout) rootView, lblPrimaryTag);
    }
    // The message is built twice, once for the log call and once for the exception, so both carry
    // the same resource name. getResourceName throws Resources.NotFoundException if the id has no
    // entry.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
