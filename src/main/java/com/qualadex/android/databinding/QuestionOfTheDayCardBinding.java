/*
 * Gives typed access to the question_of_the_day_card layout, a FrameLayout holding date, day and
 * question labels and a status icon. inflate builds the layout detached and adds it to the parent
 * only when asked. It then hands the root to bind, which looks up the four children by id and
 * constructs the binding only when all are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class QuestionOfTheDayCardBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so the layout's root must be a FrameLayout or bind fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView statusIcon;

  private QuestionOfTheDayCardBinding(@NonNull FrameLayout rootView, @NonNull TextView date,
      @NonNull TextView day, @NonNull TextView question, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.date = date;
    this.day = day;
    this.question = question;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionOfTheDayCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionOfTheDayCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; bind always receives the card's own root, and
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.question_of_the_day_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionOfTheDayCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run date, day, question, status_icon; with day and status_icon both absent, for
      // example, the message names day.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      return new QuestionOfTheDayCardBinding((FrameLayout) rootView, date, day, question,
          statusIcon);
    }
    // id holds the first missing view, whose resource name goes into the log and the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
