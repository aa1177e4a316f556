/*
 * Inflates or wraps the item_mira_thread layout and exposes its ConstraintLayout root plus an
 * options ImageView and two TextViews as typed fields. Both inflate overloads end in bind. bind
 * looks up each child by id in a fixed order and builds the binding only once all three are found.
 * The private constructor just stores what bind found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ItemMiraThreadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView optionsMenuButton;

  @NonNull
  public final TextView threadName;

  @NonNull
  public final TextView threadTimestamp;

  private ItemMiraThreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView optionsMenuButton, @NonNull TextView threadName,
      @NonNull TextView threadTimestamp) {
    this.rootView = rootView;
    this.optionsMenuButton = optionsMenuButton;
    this.threadName = threadName;
    this.threadTimestamp = threadTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiraThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiraThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mira_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiraThreadBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so when a lookup fails and breaks out, the code
    // after the block reports exactly that child. With thread_name absent, the options button is
    // found first and the message names thread_name.
    missingId: {
      id = R.id.options_menu_button;
      ImageView optionsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuButton == null) {
        break missingId;
      }

      id = R.id.thread_name;
      TextView threadName = ViewBindings.findChildViewById(rootView, id);
      if (threadName == null) {
        break missingId;
      }

      id = R.id.thread_timestamp;
      TextView threadTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (threadTimestamp == null) {
        break missingId;
      }

      return new ItemMiraThreadBinding((ConstraintLayout) rootView, optionsMenuButton, threadName,
          threadTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // When any required child is absent, the caller gets an exception, not null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
