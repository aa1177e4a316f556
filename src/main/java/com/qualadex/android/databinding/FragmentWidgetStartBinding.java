/*
 * Binds the start widget layout, whose root is a MaterialCardView. inflate builds the tree and
 * hands it to bind, which finds a button, an inner question card, two images, a ContentSmartView
 * and two texts by ID. The root itself fills both the private rootView and the public startWidget
 * field. If a lookup fails, bind logs and throws with that view's resource name, so a returned
 * binding has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentWidgetStartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * An inner card found by ID, separate from the root card held in rootView and startWidget.
   */
  @NonNull
  public final MaterialCardView cardQuestion;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView info;

  /**
   * The project's own ContentSmartView, found by ID like the standard views and held with that
   * type.
   */
  @NonNull
  public final ContentSmartView question;

  /**
   * Always the same object as rootView, because bind fills it from the root by cast, not by
   * lookup.
   */
  @NonNull
  public final MaterialCardView startWidget;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentWidgetStartBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton button, @NonNull MaterialCardView cardQuestion,
      @NonNull ImageView icon, @NonNull ImageView info, @NonNull ContentSmartView question,
      @NonNull MaterialCardView startWidget, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.cardQuestion = cardQuestion;
    this.icon = icon;
    this.info = info;
    this.question = question;
    this.startWidget = startWidget;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root card gets no layout parameters from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment off, parent still shapes the root's layout parameters; attaching is done by
    // the addView call below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStartBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Checks run button, card_question, icon, info, question, subtitle, title; id is reassigned
      // before each, so when icon and title are both missing, the report names icon.
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_question;
      MaterialCardView cardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestion == null) {
        break missingId;
      }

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

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // Taken by cast, with no null check, so it can never trigger the missing-view report.
      MaterialCardView startWidget = (MaterialCardView) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new FragmentWidgetStartBinding((MaterialCardView) rootView, button, cardQuestion, icon,
          info, question, startWidget, subtitle, title);
    }
    // Logs the missing view's resource name through ErrorLogger and then throws
    // NullPointerException with the same message.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
