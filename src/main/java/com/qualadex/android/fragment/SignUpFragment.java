/*
 * Shows the account sign-up form. It builds a first-name field here and gets the email field,
 * password field, action button and third-party buttons from inherited helpers. Each first-name
 * edit sorts the text into EMPTY, VALID or INVALID and calls enableAllButtons, which combines that
 * state with the inherited email and password states to decide the create-account button. Leaving
 * the first-name field shows a required or invalid error. The button submits through the hosting
 * UserAccountActivity only when the password state is VALID; otherwise it shows the password
 * error.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.NavigationItemAsset;

public class SignUpFragment extends BaseUserAccountFragment {

    /**
     * Starts as EMPTY, set in the constructor, and only the first-name text watcher changes it.
     * The focus handler and enableAllButtons read it.
     */
    private InputFieldState mFirstNameState;
    private TextInputEditText mFirstNameInput;

    public SignUpFragment() {
        mFirstNameState = InputFieldState.EMPTY;
    }

    /**
     * An error is shown only when focus is lost while the text is EMPTY or INVALID. Gaining focus,
     * or losing it while VALID, goes to setFieldFocused with the hasFocus flag.
     */
    void handleFirstNameFocus(TextInputLayout textInputLayout, View view, boolean hasFocus) {
        if (!hasFocus && mFirstNameState == InputFieldState.EMPTY) {
            setFieldError(textInputLayout, mErrorFieldRequired);
        } else if (!hasFocus && mFirstNameState == InputFieldState.INVALID) {
            setFieldError(textInputLayout, mErrorFirstNameInvalid);
        } else {
            setFieldFocused(textInputLayout, mFirstNameInput, hasFocus);
        }
    }

    /**
     * The asset goes into the arguments bundle under "key_navigation_item_asset", so it is kept
     * when the fragment is recreated.
     */
    public static SignUpFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        SignUpFragment fragment = new SignUpFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enabled) {
        super.enableAllButtons(enabled);

        // The button is enabled only when enabled is true, first name and email are VALID, and the
        // password is anything but EMPTY. An INVALID password still enables it, and
        // onActionButtonClick then shows the password error instead of submitting.
        boolean isButtonEnabled = false;

        if (enabled) {
            if (mFirstNameState == InputFieldState.VALID &&
                    mEmailState == InputFieldState.VALID &&
                    mPasswordState != InputFieldState.EMPTY) {
                isButtonEnabled = true;
            }
        }

        setActionButtonEnabled(isButtonEnabled);
    }

    @Override
    void onActionButtonClick() {
        if (mPasswordState == InputFieldState.VALID) {
            super.onActionButtonClick();

            // Sign up with the entered name, email and password.
            ((UserAccountActivity) mContext).signUp(
                    getFieldText(mFirstNameInput),
                    getFieldText(mEmailInput),
                    getFieldText(mPasswordInput)
            );
        } else {
            // Show password error.
            setFieldError(mPasswordInputHolder, mErrorPasswordInvalid);
        }
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        super.onClick(view);

        switch (view.getId()) {
            case R.id.create_account: {
                onActionButtonClick();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        mView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);

        // Each text passes through AssetHelper.loadProductVar with two string resources. The
        // result is parsed as compact HTML, so any markup in it is shown styled.
        title.setText(Html.fromHtml(AssetHelper.loadProductVar(mContext, getString(R.string.sign_up_title), getString(R.string.ready_to_tailor_your_learning)), Html.FROM_HTML_MODE_COMPACT));
        subtitle.setText(Html.fromHtml(AssetHelper.loadProductVar(mContext, getString(R.string.sign_up_screen_subtitle), getString(R.string.create_your_free_account_to_get_started)), Html.FROM_HTML_MODE_COMPACT));

        ViewStub firstNameHolderStub = view.findViewById(R.id.first_name_holder);
        // inflate() replaces the stub with its layout and returns the layout's root, which must be
        // a TextInputLayout for this cast. A stub can be inflated only once per view.
        TextInputLayout firstNameHolder = (TextInputLayout) firstNameHolderStub.inflate();
        mFirstNameInput = firstNameHolder.findViewById(R.id.first_name);
        mFirstNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        mFirstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text such as "   " counts as EMPTY, not INVALID.
                if (TextUtils.isEmpty(s) || s.toString().trim().isEmpty()) {
                    mFirstNameState = InputFieldState.EMPTY;
                } else {
                    // Only ASCII letters, whitespace, period, comma, apostrophe and hyphen pass.
                    // For example, "Mary-Jane O'Neil" is VALID, while "Anna2" and "José" are
                    // INVALID.
                    if (s.toString().matches("^[A-Za-z\\s.,'-]+$")) {
                        mFirstNameState = InputFieldState.VALID;
                    } else {
                        mFirstNameState = InputFieldState.INVALID;
                    }
                }

                enableAllButtons(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mFirstNameInput.setOnFocusChangeListener((v, hasFocus) -> handleFirstNameFocus(firstNameHolder, v, hasFocus));

        setupEmailInput(EditorInfo.IME_ACTION_NEXT);
        setupPasswordInput();
        // This runs after setupPasswordInput, so it replaces whatever hint that call set.
        mPasswordInputHolder.setHint(getString(R.string.password_8_characters));
        setupActionButton(R.id.create_account);
        setupThirdPartyLoginButtons(R.string.sign_up_with_facebook, R.string.sign_up_with_google);
        setupTermsOfUse();
    }

}
