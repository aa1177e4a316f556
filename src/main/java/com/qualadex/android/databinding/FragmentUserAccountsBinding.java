/*
 * Binds the fragment_user_accounts layout, rooted in a NestedScrollView, to typed fields. The
 * fields cover its title, subtitle, up arrow, continue button, forgot-password and terms text,
 * change-flow label, action and group, a stub for third-party login and the included input fields.
 * The inflate overloads build the tree and call bind, which resolves eleven IDs in order. bind
 * hands the input_fields view to UaInputFieldsBinding.bind, so that field holds a nested binding
 * rather than a view. A missing child ends bind before the constructor runs, so no partly filled
 * instance is returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentUserAccountsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView changeFlowAction;

  /**
   * Group is a ConstraintLayout helper: changing its visibility applies to the views it
   * references, not to a visible child of its own.
   */
  @NonNull
  public final Group changeFlowGroup;

  @NonNull
  public final TextView changeFlowLabel;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView forgotPassword;

  /**
   * Holds a binding built from the view found under input_fields rather than the View itself.
   */
  @NonNull
  public final UaInputFieldsBinding inputFields;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView termsOfUse;

  /**
   * The field keeps the ViewStub itself. Once a stub inflates it replaces itself in the hierarchy,
   * so this reference does not point at the inflated content.
   */
  @NonNull
  public final ViewStub thirdPartyLoginHolder;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upArrow;

  private FragmentUserAccountsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView changeFlowAction, @NonNull Group changeFlowGroup,
      @NonNull TextView changeFlowLabel, @NonNull MaterialButton continueButton,
      @NonNull TextView forgotPassword, @NonNull UaInputFieldsBinding inputFields,
      @NonNull TextView subtitle, @NonNull TextView termsOfUse,
      @NonNull ViewStub thirdPartyLoginHolder, @NonNull TextView title, @NonNull ImageView upArrow) {
    this.rootView = rootView;
    this.changeFlowAction = changeFlowAction;
    this.changeFlowGroup = changeFlowGroup;
    this.changeFlowLabel = changeFlowLabel;
    this.continueButton = continueButton;
    this.forgotPassword = forgotPassword;
    this.inputFields = inputFields;
    this.subtitle = subtitle;
    this.termsOfUse = termsOfUse;
    this.thirdPartyLoginHolder = thirdPartyLoginHolder;
    this.title = title;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout params. addView below attaches,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the failure code names the first absent view, starting
    // with change_flow_action and ending with up_arrow.
    missingId: {
      id = R.id.change_flow_action;
      TextView changeFlowAction = ViewBindings.findChildViewById(rootView, id);
      if (changeFlowAction == null) {
        break missingId;
      }

      id = R.id.change_flow_group;
      Group changeFlowGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeFlowGroup == null) {
        break missingId;
      }

      id = R.id.change_flow_label;
      TextView changeFlowLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeFlowLabel == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.input_fields;
      View inputFields = ViewBindings.findChildViewById(rootView, id);
      if (inputFields == null) {
        break missingId;
      }
      // The nested bind runs as soon as input_fields is found, before subtitle and the later views
      // are checked.
      UaInputFieldsBinding binding_inputFields = UaInputFieldsBinding.bind(inputFields);

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.third_party_login_holder;
      ViewStub thirdPartyLoginHolder = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLoginHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.up_arrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all eleven lookups; a root of another type
      // throws ClassCastException rather than taking the logged path.
      return new FragmentUserAccountsBinding((NestedScrollView) rootView, changeFlowAction,
          changeFlowGroup, changeFlowLabel, continueButton, forgotPassword, binding_inputFields,
          subtitle, termsOfUse, thirdPartyLoginHolder, title, upArrow);
    }
    // Callers get an exception, not null, and the log carries the full resource name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
