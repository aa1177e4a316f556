/*
 * Binds the custom dialog layout. The root is a CardView holding title and subtitle
 * ContentSmartViews, an icon, a close icon, three MaterialButtons, an items container, a loading
 * indicator, a spacer and two barriers. inflate creates the layout and passes its root to bind,
 * which looks up the twelve children by id in a fixed order and builds the binding only when all
 * of them are found. The first absent view ends the search; its resource name is logged through
 * ErrorLogger and thrown as a NullPointerException. The root is exposed both through getRoot() and
 * through dialogCustom.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class DialogCustomViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierContent;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonNeutral;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final ImageView closeIcon;

  /**
   * bind assigns the root itself here rather than a looked-up child, so this field and getRoot()
   * are one object.
   */
  @NonNull
  public final CardView dialogCustom;

  @NonNull
  public final ImageView icon;

  /**
   * This is declared as LinearLayout, so the view under the items id must be one. Any other class
   * makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout items;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final View spacer;

  @NonNull
  public final ContentSmartView subtitle;

  @NonNull
  public final ContentSmartView title;

  /**
   * Only bind calls this constructor, after every argument has passed its null check.
   */
  private DialogCustomViewBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierContent, @NonNull MaterialButton buttonNegative,
      @NonNull MaterialButton buttonNeutral, @NonNull MaterialButton buttonPositive,
      @NonNull ImageView closeIcon, @NonNull CardView dialogCustom, @NonNull ImageView icon,
      @NonNull LinearLayout items, @NonNull ProgressBar loadingIndicator, @NonNull View spacer,
      @NonNull ContentSmartView subtitle, @NonNull ContentSmartView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierContent = barrierContent;
    this.buttonNegative = buttonNegative;
    this.buttonNeutral = buttonNeutral;
    this.buttonPositive = buttonPositive;
    this.closeIcon = closeIcon;
    this.dialogCustom = dialogCustom;
    this.icon = icon;
    this.items = items;
    this.loadingIndicator = loadingIndicator;
    this.spacer = spacer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView root is returned rather than parent. When
    // attachToParent is true, addView does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView; both casts below throw ClassCastException otherwise.
   */
  @NonNull
  public static DialogCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and a full pass returns from inside it. Example: if
    // button_neutral is missing, the two barriers and button_negative are found, id stays at
    // R.id.button_neutral, and that name is reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_content;
      Barrier barrierContent = ViewBindings.findChildViewById(rootView, id);
      if (barrierContent == null) {
        break missingId;
      }

      id = R.id.button_negative;
      MaterialButton buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_neutral;
      MaterialButton buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.button_positive;
      MaterialButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // findChildViewById looks only among the children of the root, so the root is taken by cast
      // instead. Because this comes after close_icon, the cast is reached only once the first six
      // lookups have succeeded.
      CardView dialogCustom = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ContentSmartView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogCustomViewBinding((CardView) rootView, barrier, barrierContent,
          buttonNegative, buttonNeutral, buttonPositive, closeIcon, dialogCustom, icon, items,
          loadingIndicator, spacer, subtitle, title);
    }
    // id names the lookup that failed. getResourceName turns the integer into its package:id/entry
    // form for both the log entry and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: " .concat(missingId));
    throw new NullPointerException("Missing required view with ID: " .concat(missingId));
  }
}
