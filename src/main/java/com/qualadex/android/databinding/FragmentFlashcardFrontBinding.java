/*
 * Gives typed access to the three views of the fragment_flashcard_front layout: an included
 * navigation layout wrapped in LayoutFlashcardNavigationBinding, a RecyclerView and a FrameLayout.
 * inflate builds the tree and defers to bind, which returns a binding only when all three ids are
 * found. Otherwise bind logs and throws, naming the first missing id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentFlashcardFrontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutFlashcardNavigationBinding navigationButtons;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout tipContainer;

  private FragmentFlashcardFrontBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutFlashcardNavigationBinding navigationButtons,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout tipContainer) {
    this.rootView = rootView;
    this.navigationButtons = navigationButtons;
    this.recyclerView = recyclerView;
    this.tipContainer = tipContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes the root's
    // layout params; addView does any attaching and assumes a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flashcard_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardFrontBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.navigation_buttons;
      View navigationButtons = ViewBindings.findChildViewById(rootView, id);
      if (navigationButtons == null) {
        break missingId;
      }
      // navigation_buttons is looked up first, so a missing include is reported before
      // recycler_view or tip_container are checked.
      LayoutFlashcardNavigationBinding binding_navigationButtons = LayoutFlashcardNavigationBinding.bind(navigationButtons);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tip_container;
      FrameLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout holds only if the layout's root is one; any other root type
      // makes it throw ClassCastException.
      return new FragmentFlashcardFrontBinding((ConstraintLayout) rootView,
          binding_navigationButtons, recyclerView, tipContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // The same text goes to ErrorLogger.log and into the exception; for a missing tip_container it
    // ends with the full resource name ending in id/tip_container.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
