/*
 * Binds the flashcard_matrix_grid_table layout, whose ConstraintLayout root holds a RecyclerView,
 * a TextView tip, left and right scroll ImageViews and a LinearLayout sticky header. inflate
 * inflates the layout unattached, attaches it on request and calls bind. bind finds the children
 * in a fixed order inside a labeled block and also reuses the root as matrixGridHolder. The first
 * missing child makes bind log its resource name and throw NullPointerException. A returned
 * binding therefore has every field non-null, with rootView and matrixGridHolder being the same
 * view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FlashcardMatrixGridTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name explantionTip follows the view id explantion_tip. Renaming one without the
   * other would break the lookup or its callers.
   */
  @NonNull
  public final TextView explantionTip;

  @NonNull
  public final ConstraintLayout matrixGridHolder;

  @NonNull
  public final RecyclerView matrixGridTable;

  @NonNull
  public final ImageView scrollLeft;

  @NonNull
  public final ImageView scrollRight;

  @NonNull
  public final LinearLayout stickyHeader;

  /**
   * The constructor assigns fields only. Non-null is ensured by bind's checks before it is called.
   */
  private FlashcardMatrixGridTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explantionTip, @NonNull ConstraintLayout matrixGridHolder,
      @NonNull RecyclerView matrixGridTable, @NonNull ImageView scrollLeft,
      @NonNull ImageView scrollRight, @NonNull LinearLayout stickyHeader) {
    this.rootView = rootView;
    this.explantionTip = explantionTip;
    this.matrixGridHolder = matrixGridHolder;
    this.matrixGridTable = matrixGridTable;
    this.scrollLeft = scrollLeft;
    this.scrollRight = scrollRight;
    this.stickyHeader = stickyHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that inflate returns the table's root,
    // which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  @SuppressWarnings("ConstantConditions")
  public static FlashcardMatrixGridTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // explantion_tip is checked first, so a missing tip is reported even if other children are
      // missing too.
      id = R.id.explantion_tip;
      TextView explantionTip = ViewBindings.findChildViewById(rootView, id);
      if (explantionTip == null) {
        break missingId;
      }

      // The holder is the root itself and involves no lookup. Because the cast comes after the tip
      // lookup, a missing tip is reported before a wrong root type could throw ClassCastException
      // here.
      ConstraintLayout matrixGridHolder = (ConstraintLayout) rootView;

      // The remaining lookups run in the order table, scroll_left, scroll_right, sticky_header,
      // each setting id first so that a break names the failing view.
      id = R.id.matrix_grid_table;
      RecyclerView matrixGridTable = ViewBindings.findChildViewById(rootView, id);
      if (matrixGridTable == null) {
        break missingId;
      }

      id = R.id.scroll_left;
      ImageView scrollLeft = ViewBindings.findChildViewById(rootView, id);
      if (scrollLeft == null) {
        break missingId;
      }

      id = R.id.scroll_right;
      ImageView scrollRight = ViewBindings.findChildViewById(rootView, id);
      if (scrollRight == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      LinearLayout stickyHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeeded. The root is cast again for rootView
      // and is the same object as matrixGridHolder.
      return new FlashcardMatrixGridTableBinding((ConstraintLayout) rootView, explantionTip,
          matrixGridHolder, matrixGridTable, scrollLeft, scrollRight, stickyHeader);
    }
    // The log entry and the exception message share the text built from getResourceName(id), for
    // example com.qualadex.android:id/scroll_right when only that icon is missing.
    ErrorLogger.logError("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
