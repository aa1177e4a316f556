/*
 * Binds an add-on items layout whose ConstraintLayout root holds a LinearLayout card container and
 * an info text. inflate creates the tree and calls bind, which resolves cards_holder and then info
 * and returns a binding only if both exist.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAddonItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so a cards_holder view of another type fails with ClassCastException
   * during bind instead of taking the missing-view path.
   */
  @NonNull
  public final LinearLayout cardsHolder;

  @NonNull
  public final TextView info;

  /**
   * Private, so both children have already been checked for null when this runs.
   */
  private FragmentAddonItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardsHolder, @NonNull TextView info) {
    this.rootView = rootView;
    this.cardsHolder = cardsHolder;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddonItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddonItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is what bind receives; attaching on
    // request needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_addon_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddonItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cards_holder is checked first, so when both views are missing only cards_holder is named
      // in the log and the exception.
      id = R.id.cards_holder;
      LinearLayout cardsHolder = ViewBindings.findChildViewById(rootView, id);
      if (cardsHolder == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new FragmentAddonItemsBinding((ConstraintLayout) rootView, cardsHolder, info);
    }
    // On a missing view the name is logged and NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
