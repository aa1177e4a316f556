/*
 * Binds the questionnaire summary layout. It inflates the layout or takes an already inflated
 * tree, then finds a button, a card, a content view and a title beneath the FrameLayout root and
 * holds them as final fields. Both inflate overloads end in bind, which checks each required child
 * in a fixed order. If a child is absent, bind logs and throws a NullPointerException naming the
 * first one it cannot find, so a returned instance never holds a null view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class FragmentQuestionnaireSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the FrameLayout type rather than a
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button beginButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView contentSmartView;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull Button beginButton, @NonNull CardView cardView,
      @NonNull ContentSmartView contentSmartView, @NonNull TextView title) {
    this.rootView = rootView;
    this.beginButton = beginButton;
    this.cardView = cardView;
    this.contentSmartView = contentSmartView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own XML layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params.
    // Attachment is done separately below, so the root is added at most once. Passing true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.begin_button;
      Button beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.content_smart_view;
      ContentSmartView contentSmartView = ViewBindings.findChildViewById(rootView, id);
      if (contentSmartView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
      // ClassCastException instead of the NullPointerException below.
      return new FragmentQuestionnaireSummaryBinding((FrameLayout) rootView, beginButton, cardView,
          contentSmartView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
