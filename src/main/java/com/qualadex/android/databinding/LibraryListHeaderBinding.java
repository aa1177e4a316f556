/*
 * Wraps the library_list_header layout, whose ConstraintLayout root is exposed twice: as getRoot()
 * and as the public libraryListHeader field. Only btn_sort is looked up among the children, so it
 * is the only view whose absence makes bind log and throw. The root casts fail with
 * ClassCastException if the layout root is not a ConstraintLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LibraryListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSort;

  /**
   * Holds the same object that getRoot() returns; see bind.
   */
  @NonNull
  public final ConstraintLayout libraryListHeader;

  private LibraryListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSort, @NonNull ConstraintLayout libraryListHeader) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.libraryListHeader = libraryListHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.library_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_sort;
      MaterialButton btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      // The header view is the root itself, cast rather than searched for, so no lookup can fail
      // for it.
      ConstraintLayout libraryListHeader = (ConstraintLayout) rootView;

      // The root is cast a second time for the rootView argument. Both constructor arguments end
      // up referring to one view.
      return new LibraryListHeaderBinding((ConstraintLayout) rootView, btnSort, libraryListHeader);
    }
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
