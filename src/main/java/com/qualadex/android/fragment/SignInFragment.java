/*
 * Sign-in screen built on BaseUserAccountFragment's input and button helpers. onViewCreated wires
 * the email and password inputs, the log-in action button, the third-party login buttons and the
 * terms of use, and fills the title and email from the stored active user. The log-in button is
 * enabled only with a valid email and a non-empty password. Pressing it passes both fields to the
 * hosting UserAccountActivity's signIn, while forgot password navigates to a new navigation item
 * carrying user action 103.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

public class SignInFragment extends BaseUserAccountFragment {

    /**
     * Found in onViewCreated; enableAllButtons uses it without a null check, so that method needs
     * the view to exist.
     */
    private TextView mForgotPassword;

    public SignInFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param navigationItemAsset description of intent for this fragment.
     * @return A new instance of fragment SignInFragment.
     */
    public static SignInFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enable) {
        super.enableAllButtons(enable);

        // The email must be VALID but the password only non-empty; with enable true, a valid email
        // and an empty password, the button stays off.
        setActionButtonEnabled(enable
                && (mEmailState == InputFieldState.VALID)
                && (mPasswordState != InputFieldState.EMPTY)
        );
        mForgotPassword.setEnabled(enable);
    }

    @Override
    void onActionButtonClick() {
        // mContext is cast to UserAccountActivity, so the fragment must be hosted by one; signIn
        // gets the email and password text, with null and false for the other arguments.
        super.onActionButtonClick();
        ((UserAccountActivity) mContext).signIn(getFieldText(mEmailInput), getFieldText(mPasswordInput), null, null, null, false);
    }

    @Override
    public void onClick(View v) {
        Debug.v();
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.forgot_password) {
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
            navigationItemAsset.getExtraBundle().putInt("key_user_action", 103);
            setFragment(navigationItemAsset);
            Analytics.getInstance().trackEvent(R.string.event_clicked_on_forgot_password);
        } else if (id == R.id.log_in) {
            onActionButtonClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        return mView;
    }

    /**
     * An empty field shows the required error when it loses focus; gaining focus, or leaving a
     * filled field, only updates the focus styling.
     */
    @Override
    void onPasswordInputFocusChanged(boolean hasFocus) {
        // Show the required error only when leaving an empty field.
        if (!hasFocus && (mPasswordState == InputFieldState.EMPTY)) {
            setFieldError(mPasswordInputHolder, mErrorFieldRequired);
        } else {
            setFieldFocused(mPasswordInputHolder, mPasswordInput, hasFocus);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupEmailInput(5);
        setupPasswordInput();
        setupActionButton(R.id.log_in);

        String title = getString(R.string.welcome_back);

        // Attempt to load the user's first name and populate the email input.
        Context context = mContext;
        // With no stored user, the generic title stays and the email input is left as set up.
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (user != null) {
            // Check for personalized title.
            if (!TextUtils.isEmpty(user.getFirstName())) {
                title = getString(R.string.welcome_back_x, user.getFirstName());
            }

            // Check for usable email.
            if (!TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getFacebookAuthenticationToken()) && TextUtils.isEmpty(user.getGoogleAuthenticationToken())) {
                // The email is prefilled only when the account has no Facebook or Google token, so
                // accounts from those logins are not prefilled.
                setEmailInputValue(user.getEmail());
            }
        }

        // Set title.
        ((TextView) view.findViewById(R.id.title)).setText(title);

        setupThirdPartyLoginButtons(R.string.log_in_with_facebook, R.string.log_in_with_google);
        setupTermsOfUse();

        mForgotPassword = view.findViewById(R.id.forgot_password);
        mForgotPassword.setOnClickListener(this);
    }
}
