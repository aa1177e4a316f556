/*
 * Binds the fragment_widget_activity_tracker layout: a ConstraintLayout with a background image, a
 * button, a color bar, count, streak and status views, and detail texts. It also holds progress
 * cards with a ProgressRing and its number, a rate-limit card, a RecyclerView and a text view.
 * inflate creates the layout and passes it to bind, which finds each child by id and wraps the
 * included header in its own WidgetHeaderBinding before calling the private constructor. Callers
 * reach the header's views through that nested binding rather than through this class's own
 * fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

import unnamed.ErrorLogger;

public final class FragmentWidgetActivityTrackerBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to ConstraintLayout only after all sixteen
   * child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialButton button;

  /**
   * Typed as plain View, so any view class placed under color_bar satisfies the lookup.
   */
  @NonNull
  public final View colorBar;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView detailDescription;

  @NonNull
  public final TextView detailTitle;

  /**
   * Nested binding for the included header, not a View; its root is the view found under
   * R.id.header.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final CardView progressCard;

  @NonNull
  public final CardView progressHolder;

  @NonNull
  public final TextView progressNumber;

  /**
   * Custom ProgressRing from com.qualadex.android.ui; the view under progress_ring must be that
   * class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ProgressRing progressRing;

  @NonNull
  public final CardView rateLimitCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView streak;

  @NonNull
  public final TextView text;

  /**
   * Private; bind is its sole caller and passes the nested header binding rather than the raw
   * header view.
   */
  private FragmentWidgetActivityTrackerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull MaterialButton button, @NonNull View colorBar,
      @NonNull TextView count, @NonNull TextView detailDescription, @NonNull TextView detailTitle,
      @NonNull WidgetHeaderBinding header, @NonNull CardView progressCard,
      @NonNull CardView progressHolder, @NonNull TextView progressNumber,
      @NonNull ProgressRing progressRing, @NonNull CardView rateLimitCard,
      @NonNull RecyclerView recyclerView, @NonNull ImageView statusIcon, @NonNull TextView streak,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.background = background;
    this.button = button;
    this.colorBar = colorBar;
    this.count = count;
    this.detailDescription = detailDescription;
    this.detailTitle = detailTitle;
    this.header = header;
    this.progressCard = progressCard;
    this.progressHolder = progressHolder;
    this.progressNumber = progressNumber;
    this.progressRing = progressRing;
    this.rateLimitCard = rateLimitCard;
    this.recyclerView = recyclerView;
    this.statusIcon = statusIcon;
    this.streak = streak;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachToParent false.
   */
  @NonNull
  public static FragmentWidgetActivityTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation; when attaching is requested,
   * addView runs before bind, so a missing child is reported after the root is already inside the
   * parent.
   */
  @NonNull
  public static FragmentWidgetActivityTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_activity_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null; if status_icon and text were both
   * absent, id would be R.id.status_icon when the block is left, and that is the name reported.
   */
  @NonNull
  public static FragmentWidgetActivityTrackerBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error report.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.color_bar;
      View colorBar = ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.detail_description;
      TextView detailDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailDescription == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Converts the found header root into its nested binding here, before progress_card and the
      // later ids are checked, so the nested bind's own lookups run first.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.progress_card;
      CardView progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.progress_holder;
      CardView progressHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressHolder == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      ProgressRing progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.rate_limit_card;
      CardView rateLimitCard = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitCard == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.streak;
      TextView streak = ViewBindings.findChildViewById(rootView, id);
      if (streak == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FragmentWidgetActivityTrackerBinding((ConstraintLayout) rootView, background,
          button, colorBar, count, detailDescription, detailTitle, binding_header, progressCard,
          progressHolder, progressNumber, progressRing, rateLimitCard, recyclerView, statusIcon,
          streak, text);
    }
    // The resource name of the last id assigned is fetched twice, once for ErrorLogger.log and
    // once for the exception text.
    ErrorLogger.log("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    // Thrown as NullPointerException after logging, so no partial binding reaches the caller.
    throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
  }
}
