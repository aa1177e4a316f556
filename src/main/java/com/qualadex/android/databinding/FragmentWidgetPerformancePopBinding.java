/*
 * Binds the fragment_widget_performance_pop layout to typed references for ten children: a button,
 * text views, images, a ConstraintLayout Group, a card, a progress indicator, a
 * PerformancePopStateView and a header sub-binding. Either inflate overload inflates the layout
 * and passes the root to bind. bind resolves the ten IDs in a fixed order and calls the private
 * constructor only after every one is found. The first absent ID is logged and thrown, so no
 * partly filled instance is ever returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformancePopStateView;

import unnamed.ErrorLogger;

public final class FragmentWidgetPerformancePopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ImageView icon;

  /**
   * icon and info are both ImageViews, so only their IDs tell them apart.
   */
  @NonNull
  public final ImageView info;

  /**
   * A Group is itself a View in the hierarchy, so bind finds it by ID like any other child; its
   * list of referenced views is not touched here.
   */
  @NonNull
  public final Group initialStateGroup;

  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialTextView progressNumber;

  /**
   * The PerformancePopStateView type is checked only by the cast that the generic lookup inserts
   * at assignment in bind.
   */
  @NonNull
  public final PerformancePopStateView stateCard;

  private FragmentWidgetPerformancePopBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialTextView description,
      @NonNull WidgetHeaderBinding header, @NonNull ImageView icon, @NonNull ImageView info,
      @NonNull Group initialStateGroup, @NonNull MaterialCardView itemCard,
      @NonNull LinearProgressIndicator progressBar, @NonNull MaterialTextView progressNumber,
      @NonNull PerformancePopStateView stateCard) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.description = description;
    this.header = header;
    this.icon = icon;
    this.info = info;
    this.initialStateGroup = initialStateGroup;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.progressNumber = progressNumber;
    this.stateCard = stateCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false; attaching happens through addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_performance_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID before searching; e.g. if only progress_number is missing, eight
    // finds succeed, the header binding is built, and state_card is never searched.
    missingId: {
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's own children are resolved here, in the middle of the sequence, so a failure
      // inside it stops bind before icon is searched.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.initial_state_group;
      // The generic lookup casts on assignment, so a view of another class with this ID throws
      // ClassCastException rather than taking the missing-ID path.
      Group initialStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (initialStateGroup == null) {
        break missingId;
      }

      id = R.id.item_card;
      MaterialCardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_number;
      MaterialTextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.state_card;
      PerformancePopStateView stateCard = ViewBindings.findChildViewById(rootView, id);
      if (stateCard == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; icon and info share a type,
      // and so do description and progressNumber, so swapping either pair would still compile.
      return new FragmentWidgetPerformancePopBinding((ConstraintLayout) rootView, btnAction,
          description, binding_header, icon, info, initialStateGroup, itemCard, progressBar,
          progressNumber, stateCard);
    }
    // Reached only by a break, so id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // NullPointerException is thrown after logging, so callers must handle it instead of using any
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
