/*
 * Binds the scenario_box_view layout, whose root is a MaterialCardView, to fields for its arrow
 * image, ContentSmartView content area, expand/collapse view and hide/show text. inflate creates
 * the tree, and bind checks the four children in order before building the binding. The card is
 * exposed twice, through getRoot and as scenarioBoxView, and both refer to the same object.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

import unnamed.ErrorLogger;

public final class ScenarioBoxViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView scenarioBoxArrow;

  @NonNull
  public final ContentSmartView scenarioBoxContent;

  @NonNull
  public final View scenarioBoxExpandCollapseView;

  @NonNull
  public final TextView scenarioBoxHideShow;

  @NonNull
  public final MaterialCardView scenarioBoxView;

  private ScenarioBoxViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView scenarioBoxArrow, @NonNull ContentSmartView scenarioBoxContent,
      @NonNull View scenarioBoxExpandCollapseView, @NonNull TextView scenarioBoxHideShow,
      @NonNull MaterialCardView scenarioBoxView) {
    this.rootView = rootView;
    this.scenarioBoxArrow = scenarioBoxArrow;
    this.scenarioBoxContent = scenarioBoxContent;
    this.scenarioBoxExpandCollapseView = scenarioBoxExpandCollapseView;
    this.scenarioBoxHideShow = scenarioBoxHideShow;
    this.scenarioBoxView = scenarioBoxView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching; addView on parent follows only when attachToParent
    // is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.scenario_box_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioBoxViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scenario_box_arrow;
      ImageView scenarioBoxArrow = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxArrow == null) {
        break missingId;
      }

      id = R.id.scenario_box_content;
      // The found view is typed as ContentSmartView; a view of another class under this ID fails
      // at this assignment with ClassCastException.
      ContentSmartView scenarioBoxContent = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxContent == null) {
        break missingId;
      }

      id = R.id.scenario_box_expand_collapse_view;
      View scenarioBoxExpandCollapseView = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxExpandCollapseView == null) {
        break missingId;
      }

      id = R.id.scenario_box_hide_show;
      TextView scenarioBoxHideShow = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxHideShow == null) {
        break missingId;
      }

      // scenarioBoxView is the root card, taken by a cast rather than a lookup, because
      // findChildViewById only searches below the root and would not find the root's own ID.
      MaterialCardView scenarioBoxView = (MaterialCardView) rootView;

      return new ScenarioBoxViewBinding((MaterialCardView) rootView, scenarioBoxArrow,
          scenarioBoxContent, scenarioBoxExpandCollapseView, scenarioBoxHideShow, scenarioBoxView);
    }
    // This line is reached only through a break, with id holding the first of the four IDs that
    // was not found; its resource name goes to ErrorLogger.log and is then thrown in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
