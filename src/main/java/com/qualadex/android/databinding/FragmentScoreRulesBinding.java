/*
 * Binds the score rules layout: a ConstraintLayout root with a close ImageView and three
 * MaterialTextViews for title, rule name and rule description. The inflate overloads inflate the
 * layout and pass the root to bind. bind checks btn_close, score_rule_description, score_rule_name
 * and title in that order, and throws a logged NullPointerException for the first one not found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentScoreRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialTextView scoreRuleDescription;

  @NonNull
  public final MaterialTextView scoreRuleName;

  @NonNull
  public final MaterialTextView title;

  private FragmentScoreRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull MaterialTextView scoreRuleDescription,
      @NonNull MaterialTextView scoreRuleName, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.scoreRuleDescription = scoreRuleDescription;
    this.scoreRuleName = scoreRuleName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScoreRulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no attachment can occur and the caller must place the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoreRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. When requested, addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_score_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScoreRulesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.score_rule_description;
      MaterialTextView scoreRuleDescription = ViewBindings.findChildViewById(rootView, id);
      if (scoreRuleDescription == null) {
        break missingId;
      }

      id = R.id.score_rule_name;
      MaterialTextView scoreRuleName = ViewBindings.findChildViewById(rootView, id);
      if (scoreRuleName == null) {
        break missingId;
      }

      id = R.id.title;
      // title is held as a MaterialTextView here, while other bindings hold their title id as a
      // TextView. Each binding's field type follows its own layout.
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentScoreRulesBinding((ConstraintLayout) rootView, btnClose,
          scoreRuleDescription, scoreRuleName, title);
    }
    // The id reaching this point is the one whose lookup returned null. getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
