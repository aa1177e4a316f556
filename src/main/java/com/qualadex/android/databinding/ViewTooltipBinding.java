/*
 * Binds the tooltip layout: the close target and its image, top and bottom guidelines, the two
 * arrows, the bubble, a button, and the text and title. Both inflate overloads inflate
 * R.layout.view_tooltip and hand the root to bind. bind does ten child lookups in a fixed order
 * and casts the root once between them; the first missing child ends the lookups and is reported
 * by its resource name. The root ConstraintLayout is exposed both by getRoot and by the tooltip
 * field, which hold the same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class ViewTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get View methods without a cast to a narrower class.
   */
  @NonNull
  public final View close;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Same object as rootView; bind stores the one cast root under both names.
   */
  @NonNull
  public final ConstraintLayout tooltip;

  /**
   * The two arrows are plain Views as well; both are required, so bind fails if either is absent.
   */
  @NonNull
  public final View tooltipArrowBottom;

  @NonNull
  public final View tooltipArrowTop;

  @NonNull
  public final LinearLayout tooltipBubble;

  @NonNull
  public final Button tooltipButton;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  private ViewTooltipBinding(@NonNull ConstraintLayout rootView, @NonNull View close,
      @NonNull ImageView closeImage, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull ConstraintLayout tooltip,
      @NonNull View tooltipArrowBottom, @NonNull View tooltipArrowTop,
      @NonNull LinearLayout tooltipBubble, @NonNull Button tooltipButton,
      @NonNull TextView tooltipText, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.close = close;
    this.closeImage = closeImage;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.tooltip = tooltip;
    this.tooltipArrowBottom = tooltipArrowBottom;
    this.tooltipArrowTop = tooltipArrowTop;
    this.tooltipBubble = tooltipBubble;
    this.tooltipButton = tooltipButton;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters; attachment happens solely
    // through addView, so a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ViewTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order sets which ID is reported when several children are missing: if both close and
    // tooltip_title are absent, only close is named.
    missingId: {
      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // The root is cast, not searched for, here after four lookups. A missing close, close_image
      // or guideline throws NullPointerException before a wrong root type could.
      ConstraintLayout tooltip = (ConstraintLayout) rootView;

      id = R.id.tooltip_arrow_bottom;
      View tooltipArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowBottom == null) {
        break missingId;
      }

      id = R.id.tooltip_arrow_top;
      View tooltipArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowTop == null) {
        break missingId;
      }

      // tooltip_bubble must be a LinearLayout; the lookup returns it already typed to the local's
      // declared class.
      id = R.id.tooltip_bubble;
      LinearLayout tooltipBubble = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBubble == null) {
        break missingId;
      }

      id = R.id.tooltip_button;
      Button tooltipButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipButton == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and through tooltip, so both fields point at one
      // view.
      return new ViewTooltipBinding((ConstraintLayout) rootView, close, closeImage, guidelineBottom,
          guidelineTop, tooltip, tooltipArrowBottom, tooltipArrowTop, tooltipBubble, tooltipButton,
          tooltipText, tooltipTitle);
    }
    // The message is built from the id left by the last lookup, logged, and then the same text is
    // thrown as NullPointerException.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
