/*
 * Binds the fragment_flingable_dialog layout, whose root is a LinearLayout, to a close button, a
 * FlingableContainer and a ViewStub. inflate creates the tree, and bind looks up the three ids in
 * order. bind returns a binding only when all three are found; otherwise it logs and throws for
 * the first missing one.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.FlingableContainer;

import unnamed.ErrorLogger;

public final class FragmentFlingableDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FlingableContainer flingableContainer;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it is replaced in the hierarchy, so this
   * field keeps pointing at the stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub imageInstructions;

  private FragmentFlingableDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull FlingableContainer flingableContainer,
      @NonNull ViewStub imageInstructions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flingableContainer = flingableContainer;
    this.imageInstructions = imageInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlingableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlingableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens through addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flingable_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlingableDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.flingable_container;
      FlingableContainer flingableContainer = ViewBindings.findChildViewById(rootView, id);
      if (flingableContainer == null) {
        break missingId;
      }

      id = R.id.image_instructions;
      ViewStub imageInstructions = ViewBindings.findChildViewById(rootView, id);
      if (imageInstructions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new FragmentFlingableDialogBinding((LinearLayout) rootView, btnClose,
          flingableContainer, imageInstructions);
    }
    // For a missing image_instructions, id still holds R.id.image_instructions, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
