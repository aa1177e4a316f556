/*
 * Maps the fragment_widget_resume layout onto typed fields: a category name, a graphic inside its
 * holder card, a lock icon, a ProgressMeter with its text, and an included header. inflate creates
 * the tree and calls bind, and bind finds each of the eight views by ID in a fixed order. An
 * instance is built only after every lookup succeeds. Otherwise the first missing view's resource
 * name is logged and thrown. Callers read the public fields directly, and getRoot returns the
 * ConstraintLayout at the top of the layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMeter;

import unnamed.ErrorLogger;

public final class FragmentWidgetResumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView graphic;

  /**
   * A plain CardView, separate from the MaterialCardView in cardView; both are required by bind.
   */
  @NonNull
  public final CardView graphicHolder;

  /**
   * Wraps the included header; its inner views come from WidgetHeaderBinding, not from lookups in
   * this class.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ProgressMeter progressMeter;

  @NonNull
  public final TextView progressText;

  private FragmentWidgetResumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView categoryName,
      @NonNull ImageView graphic, @NonNull CardView graphicHolder,
      @NonNull WidgetHeaderBinding header, @NonNull ImageView lockIcon,
      @NonNull ProgressMeter progressMeter, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryName = categoryName;
    this.graphic = graphic;
    this.graphicHolder = graphicHolder;
    this.header = header;
    this.lockIcon = lockIcon;
    this.progressMeter = progressMeter;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets parent shape the root's layout parameters; the
    // explicit addView then attaches it, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_widget_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetResumeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Lookups go card_view, category_name, graphic, graphic_holder, header, lock_icon,
      // progress_meter, progress_text; if graphic and lock_icon were both missing, id would be
      // R.id.graphic when the break happens and that is the name reported.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.graphic_holder;
      CardView graphicHolder = ViewBindings.findChildViewById(rootView, id);
      if (graphicHolder == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only once the header view is known to exist, so a missing header is reported under
      // R.id.header before the nested bind is attempted.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout root has that type; a different root would
      // throw ClassCastException here.
      return new FragmentWidgetResumeBinding((ConstraintLayout) rootView, cardView, categoryName,
          graphic, graphicHolder, binding_header, lockIcon, progressMeter, progressText);
    }
    // getResourceName turns the saved id into its full resource name for both the log entry and
    // the exception text.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
