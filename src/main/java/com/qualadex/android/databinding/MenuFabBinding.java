/*
 * Wraps the menu_fab layout: a ConstraintLayout root with one required ImageButton under
 * button_fab. Both inflate overloads pass the new tree to bind. bind returns a binding when the
 * button is found, and otherwise logs and throws a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class MenuFabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonFab;

  private MenuFabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonFab) {
    this.rootView = rootView;
    this.buttonFab = buttonFab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent gives the root layout params suited to it without adding it. The
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_fab;
      ImageButton buttonFab = ViewBindings.findChildViewById(rootView, id);
      if (buttonFab == null) {
        break missingId;
      }

      // Built only after button_fab is found. The root cast requires a ConstraintLayout and
      // otherwise throws ClassCastException.
      return new MenuFabBinding((ConstraintLayout) rootView, buttonFab);
    }
    // Only button_fab can be missing here. The message gives its resource name, e.g.
    // "com.qualadex.android:id/button_fab".
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
