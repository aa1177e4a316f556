/*
 * Gives typed access to the profile_header layout, a ConstraintLayout root holding a title
 * TextView and an up-arrow ImageView. Both inflate overloads end in bind, which finds each child
 * by id. It builds the object only when every child is found, so a constructed instance never has
 * a null field.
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

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upArrow;

  private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView upArrow) {
    this.rootView = rootView;
    this.title = title;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent's layout params shape the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested, so the returned view is the layout's own root
    // rather than the parent. The parent still supplies layout params, and the attach is done by
    // hand next. A caller that passes true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.up_arrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      // The cast means the layout's root must be a ConstraintLayout, or bind throws
      // ClassCastException.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, title, upArrow);
    }
    // Turns the numeric id into its resource name so the log names the absent view. After logging,
    // bind throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
