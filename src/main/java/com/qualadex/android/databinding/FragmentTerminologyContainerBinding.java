/*
 * Binds the terminology container layout: a ConstraintLayout root holding a TooltipCard, a
 * FrameLayout container, and an icon and text pair. inflate builds
 * R.layout.fragment_terminology_container and passes its root to bind. bind looks up those four
 * children in order and either builds the binding or logs the missing ID and throws
 * NullPointerException. No listeners, text or content are set here; the binding only holds
 * references.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

import unnamed.ErrorLogger;

public final class FragmentTerminologyContainerBinding implements ViewBinding {
  /**
   * Private; getRoot() exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TooltipCard bookmarkTooltip;

  /**
   * Found by ID below the root, unlike the tabbed container binding, where the container is the
   * root itself.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView iconImproveTerminology;

  @NonNull
  public final TextView textImproveTerminology;

  /**
   * Reached only from bind after all four lookups succeeded, so every field is non-null.
   */
  private FragmentTerminologyContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TooltipCard bookmarkTooltip, @NonNull FrameLayout container,
      @NonNull ImageView iconImproveTerminology, @NonNull TextView textImproveTerminology) {
    this.rootView = rootView;
    this.bookmarkTooltip = bookmarkTooltip;
    this.container = container;
    this.iconImproveTerminology = iconImproveTerminology;
    this.textImproveTerminology = textImproveTerminology;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTerminologyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching through addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_terminology_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing ID breaks out to be reported.
    int id;
    missingId: {
      // bookmark_tooltip is checked first, so if both it and a later child are missing, the
      // reported ID is bookmark_tooltip.
      id = R.id.bookmark_tooltip;
      TooltipCard bookmarkTooltip = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTooltip == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_improve_terminology;
      ImageView iconImproveTerminology = ViewBindings.findChildViewById(rootView, id);
      if (iconImproveTerminology == null) {
        break missingId;
      }

      id = R.id.text_improve_terminology;
      TextView textImproveTerminology = ViewBindings.findChildViewById(rootView, id);
      if (textImproveTerminology == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new FragmentTerminologyContainerBinding((ConstraintLayout) rootView, bookmarkTooltip,
          container, iconImproveTerminology, textImproveTerminology);
    }
    // Logs the resource name of the missing ID and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
