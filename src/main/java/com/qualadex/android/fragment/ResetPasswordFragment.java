/*
 * Sends a password-reset e-mail for the address typed into the e-mail field. onViewCreated takes
 * the shared account layout, sets its title and subtitle, and hides the controls this screen does
 * not use. It then sets up the action button and the e-mail field. The button is enabled only
 * while the e-mail is valid. A tap on it passes the address to the host UserAccountActivity.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Forgot-password screen (user action 103): sends the password-reset e-mail to the address typed,
 * prefilled from the key_email extra.
 */
public class ResetPasswordFragment extends BaseUserAccountFragment {

    public static ResetPasswordFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enabled) {
        super.enableAllButtons(enabled);
        // Example: enableAllButtons(true) with an invalid e-mail still leaves the send button
        // disabled; only a VALID state together with enabled turns it on.
        setActionButtonEnabled(enabled && mEmailState == InputFieldState.VALID);
    }

    @Override
    void onActionButtonClick() {
        super.onActionButtonClick();
        ((UserAccountActivity) mContext).resetPassword(getFieldText(mEmailInput));
    }

    @Override
    public void onClick(View v) {
        Debug.v();
        super.onClick(v);
        // The base class handles the tap first; only the continue button starts the reset.
        if (v.getId() == R.id.continue_button) {
            onActionButtonClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same account layout serves other account screens, so onViewCreated hides the parts
        // not needed here.
        mView = inflater.inflate(R.layout.fragment_user_accounts, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.ua_reset_password_title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.ua_reset_password_subtitle);
        // Only the e-mail field and the send button belong to this screen.
        view.findViewById(R.id.change_flow_group).setVisibility(View.GONE);
        view.findViewById(R.id.forgot_password).setVisibility(View.GONE);
        view.findViewById(R.id.up_arrow).setVisibility(View.GONE);

        // The continue button becomes the action button and is relabelled for sending the e-mail.
        setupActionButton(R.id.continue_button);
        mActionButton.setText(R.string.ua_send_reset_email);
        // The keyboard shows a Done action for the only field on the screen.
        setupEmailInput(EditorInfo.IME_ACTION_DONE);
        // Called last, once the button and field exist. This leaves the send button off until the
        // e-mail is valid.
        enableAllButtons(true);
    }
}
