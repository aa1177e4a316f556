/*
 * Reuses the shared user-account layout, hiding every control except the password field and the
 * save button. The base class tracks the password field's state. enableAllButtons keeps the save
 * button off while that field is empty. A tap on the continue button runs onActionButtonClick,
 * which either sends the password through the host activity or shows the invalid-password error.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * New-password screen (user action 104), reached after the server handed out a reset token for the
 * signed-in user: saves the password typed (8 characters or more) with that token.
 */
public class UpdatePasswordFragment extends BaseUserAccountFragment {

    public static UpdatePasswordFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enabled) {
        super.enableAllButtons(enabled);
        // Example: enabled is true but the field is empty, so the button is off. A non-empty
        // invalid password keeps it on, so a tap can show the error.
        setActionButtonEnabled(enabled && mPasswordState != InputFieldState.EMPTY);
    }

    @Override
    void onActionButtonClick() {
        if (mPasswordState == InputFieldState.VALID) {
            // The base step runs first. The cast requires the host to be a UserAccountActivity.
            super.onActionButtonClick();
            ((UserAccountActivity) mContext).updatePassword(getFieldText(mPasswordInput));
        } else {
            // Anything but a valid password shows the error and sends nothing.
            setFieldError(mPasswordInputHolder, mErrorPasswordInvalid);
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();
        // The base class handles the tap first; only the continue button then triggers the save.
        super.onClick(v);
        if (v.getId() == R.id.continue_button) {
            onActionButtonClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_accounts, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.ua_update_password_title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.ua_update_password_subtitle);
        // Only the password field and the save button belong to this screen.
        view.findViewById(R.id.change_flow_group).setVisibility(View.GONE);
        view.findViewById(R.id.forgot_password).setVisibility(View.GONE);
        view.findViewById(R.id.up_arrow).setVisibility(View.GONE);

        // Must run before mActionButton is used on the next line.
        setupActionButton(R.id.continue_button);
        mActionButton.setText(R.string.ua_save_password);
        setupPasswordInput();
        // setupPasswordInput runs first, since the hint goes on mPasswordInputHolder.
        mPasswordInputHolder.setHint(getString(R.string.password_8_characters));
        // Called last, once the password input is set up, so the empty-field check reads the
        // field's current state.
        enableAllButtons(true);
    }
}
