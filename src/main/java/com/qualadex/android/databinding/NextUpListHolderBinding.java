/*
 * Binds the next_up_list_holder layout: a LinearLayout root with a nested LinearLayout, two
 * TextViews and an ImageView, each found by ID. inflate builds the tree unattached, optionally
 * adds it to a parent, and hands it to bind. bind looks up the four IDs in order and constructs
 * the binding only if all exist. The first missing one is logged by resource name and thrown as a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class NextUpListHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child found by its own ID, separate from the LinearLayout root returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout nextUpHolder;

  @NonNull
  public final TextView nextUpLabel;

  @NonNull
  public final TextView nextUpTitle;

  @NonNull
  public final ImageView pinnedWidgetsIcon;

  /**
   * Private; only bind calls it, and only with non-null views.
   */
  private NextUpListHolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nextUpHolder, @NonNull TextView nextUpLabel,
      @NonNull TextView nextUpTitle, @NonNull ImageView pinnedWidgetsIcon) {
    this.rootView = rootView;
    this.nextUpHolder = nextUpHolder;
    this.nextUpLabel = nextUpLabel;
    this.nextUpTitle = nextUpTitle;
    this.pinnedWidgetsIcon = pinnedWidgetsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextUpListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextUpListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the LinearLayout root is what bind receives.
    View root = inflater.inflate(R.layout.next_up_list_holder, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextUpListHolderBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so that after a break it names the view that was not found.
    // For example, if next_up_title is missing, the message names next_up_title.
    int id;
    missingId: {
      id = R.id.next_up_holder;
      LinearLayout nextUpHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextUpHolder == null) {
        break missingId;
      }

      id = R.id.next_up_label;
      TextView nextUpLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextUpLabel == null) {
        break missingId;
      }

      id = R.id.next_up_title;
      TextView nextUpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextUpTitle == null) {
        break missingId;
      }

      id = R.id.pinned_widgets_icon;
      ImageView pinnedWidgetsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pinnedWidgetsIcon == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast requires the root to be a LinearLayout.
      return new NextUpListHolderBinding((LinearLayout) rootView, nextUpHolder, nextUpLabel,
          nextUpTitle, pinnedWidgetsIcon);
    }
    // The resource name of the failing ID is logged, then used as the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
