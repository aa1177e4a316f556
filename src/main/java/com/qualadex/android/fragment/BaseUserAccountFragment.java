/*
 * Shared base for the account screens, holding an email field, a password field, an action button,
 * Facebook and Google buttons and a terms sentence. Subclasses call the setup methods once mView
 * exists, and they must run after onCreate has loaded the error strings that the focus handlers
 * show. Text watchers sort each field's text into an InputFieldState on every edit, and the focus
 * handlers turn that state into an error or clear it when focus moves. Each static method passes
 * its arguments straight to the matching private handler on the given fragment, so code outside
 * the class can reach those handlers.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.ui.CustomClickableSpan;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseUserAccountFragment extends BaseFragment {

	public static void onEmailFocusChange(BaseUserAccountFragment baseUserAccountFragment, View v, boolean hasFocus) {
		// Synthetic accessor
		baseUserAccountFragment.handleEmailFocusChange(v, hasFocus);
	}

	public static void setEmailText(BaseUserAccountFragment baseUserAccountFragment, String s) {
		// Synthetic accessor
		baseUserAccountFragment.applyEmailText(s);
	}

	public static void onPasswordFocusChange(BaseUserAccountFragment baseUserAccountFragment, View v, boolean hasFocus) {
		// Synthetic accessor
		baseUserAccountFragment.handlePasswordFocusChange(v, hasFocus);
	}

	public static void showPrivacyPolicy(BaseUserAccountFragment baseUserAccountFragment, String s, View v) {
		// Synthetic accessor
		baseUserAccountFragment.showPrivacyPolicyDialog(s, v);
	}

	public static void showTermsAndConditions(BaseUserAccountFragment baseUserAccountFragment, String s, View v) {
		// Synthetic accessor
		baseUserAccountFragment.showTermsAndConditionsDialog(s, v);
	}

	public static void showConditionsOfUse(BaseUserAccountFragment baseUserAccountFragment, String s, View v) {
		// Synthetic accessor
		baseUserAccountFragment.showConditionsOfUseDialog(s, v);
	}

	public static boolean handlePasswordEditorAction(BaseUserAccountFragment baseUserAccountFragment, TextView v, int i, KeyEvent keyEvent) {
		// Synthetic accessor
		return baseUserAccountFragment.onPasswordEditorAction(v, i, keyEvent);
	}

	/**
	 * Null until setupActionButton runs, which is why setActionButtonEnabled checks for null
	 * first.
	 */
	Button mActionButton;
	String mErrorEmailInvalid;
	String mErrorFieldRequired;
	String mErrorFirstNameInvalid;
	String mErrorPasswordInvalid;
	Button mFacebookButton;
	Button mGoogleButton;

	TextInputEditText mEmailInput;
	TextInputLayout mEmailInputHolder;
	/**
	 * Both fields start EMPTY, so leaving a field before typing anything shows the required-field
	 * error.
	 */
	InputFieldState mEmailState = InputFieldState.EMPTY;
	InputFieldState mPasswordState = InputFieldState.EMPTY;

	TextInputEditText mPasswordInput;
	TextInputLayout mPasswordInputHolder;

	/**
	 * Touches only the Facebook and Google buttons, not the action button. Either can be null: the
	 * Facebook button is looked up only when that login is enabled, and neither exists before
	 * setupThirdPartyLoginButtons runs.
	 */
	public void enableAllButtons(boolean enabled) {
		if (mFacebookButton != null) {
			mFacebookButton.setEnabled(enabled);
		}
		if (mGoogleButton != null) {
			mGoogleButton.setEnabled(enabled);
		}
	}

	/**
	 * A null Editable gives "". Only the email field is lowercased with Locale.ROOT, so the result
	 * does not depend on the device language, and then trimmed: "  AbC " becomes "abc". Password
	 * text is returned unchanged.
	 */
	String getFieldText(@NonNull TextInputEditText editText) {
		Editable text = editText.getText();
		String fieldText = text != null ? text.toString() : "";
		return editText.equals(mEmailInput) ? fieldText.toLowerCase(Locale.ROOT).trim() : fieldText;
	}

	/**
	 * The third-party buttons stay disabled until the next edit, because both text watchers call
	 * enableAllButtons(true) on every change.
	 */
	void onActionButtonClick() {
		Utils.hideKeyboard(mContext, mActionButton);
		enableAllButtons(false);
	}

	@Override
	public void onClick(View v) {
		Debug.v();
		switch (v.getId()) {
			case R.id.facebook_button:
				((UserAccountActivity) mContext).startFacebookLogin();
				break;
			case R.id.google_button:
				((UserAccountActivity) mContext).startGoogleLogin();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mErrorFieldRequired = getString(R.string.ua_required);
		mErrorFirstNameInvalid = getString(R.string.ua_invalid_characters_found);
		mErrorEmailInvalid = getString(R.string.ua_sorry_email_invalid);
		mErrorPasswordInvalid = getString(R.string.ua_must_be_at_least_8_characters);
	}

	/**
	 * Losing focus while EMPTY shows the required error, and losing focus while INVALID shows the
	 * invalid-email error. Gaining focus, or leaving with a VALID address, clears the error
	 * instead. The state comes from the email text watcher.
	 */
	void onEmailInputFocusChanged(boolean hasFocus) {
		if (!hasFocus && mEmailState == InputFieldState.EMPTY) {
			setFieldError(mEmailInputHolder, mErrorFieldRequired);
		} else if (!hasFocus && mEmailState == InputFieldState.INVALID) {
			setFieldError(mEmailInputHolder, mErrorEmailInvalid);
		} else {
			setFieldFocused(mEmailInputHolder, mEmailInput, hasFocus);
		}
	}

	void onPasswordInputFocusChanged(boolean hasFocus) {
		if (!hasFocus && mPasswordState == InputFieldState.EMPTY) {
			setFieldError(mPasswordInputHolder, mErrorFieldRequired);
		} else if (!hasFocus && mPasswordState == InputFieldState.INVALID) {
			setFieldError(mPasswordInputHolder, mErrorPasswordInvalid);
		} else {
			setFieldFocused(mPasswordInputHolder, mPasswordInput, hasFocus);
		}
	}

	void setActionButtonEnabled(boolean b) {
		if (mActionButton != null) {
			mActionButton.setEnabled(b);
		}
	}

	/**
	 * The value is posted to the field's message queue, so it is applied later on the UI thread
	 * rather than during setupEmailInput itself.
	 */
	void setEmailInputValue(@NonNull String val) {
		mEmailInput.post(new BaseUserAccountRunnable(this, val));
	}

	void setFieldError(@NonNull TextInputLayout inputlayout, @NonNull String fieldErrorText) {
		inputlayout.setError(fieldErrorText);
	}

	/**
	 * The error is cleared in every case, but the keyboard is shown only when the field gains
	 * focus.
	 */
	void setFieldFocused(@NonNull TextInputLayout inputlayout, @NonNull TextInputEditText editText, boolean hasFocus) {
		inputlayout.setError(null);
		if (hasFocus) {
			Utils.showKeyboard(mContext, editText);
		}
	}

	/**
	 * The id must exist in mView, or the next line throws on null.
	 */
	void setupActionButton(@IdRes int layout_id) {
		mActionButton = mView.findViewById(layout_id);
		mActionButton.setSelected(true);
		mActionButton.setOnClickListener(this);
	}

	/**
	 * A ViewStub can be inflated only once, because it removes itself from the layout. A second
	 * call would get null from findViewById and fail. After the field is wired, an email passed in
	 * the navigation extras under "key_email" is placed into it.
	 */
	void setupEmailInput(int imeOptions) {
		ViewStub viewStub = mView.findViewById(R.id.email_holder);
		mEmailInputHolder = (TextInputLayout) viewStub.inflate();

		mEmailInput = mEmailInputHolder.findViewById(R.id.email);
		mEmailInput.setImeOptions(imeOptions);
		mEmailInput.setOnFocusChangeListener(new BaseUserAccountFocusChangeListener(this));

		mEmailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text gives EMPTY. Otherwise the whole text must match
				// Patterns.EMAIL_ADDRESS for VALID, and anything else is INVALID.
				mEmailState = TextUtils.isEmpty(s) ? InputFieldState.EMPTY : Patterns.EMAIL_ADDRESS.matcher(s).matches() ? InputFieldState.VALID : InputFieldState.INVALID;
				// This re-enables the buttons that onActionButtonClick disabled, as soon as the
				// user edits again.
				enableAllButtons(true);
			}
		});

		String email = mNavigationItemAsset.getExtraBundle().getString("key_email");
		if (!TextUtils.isEmpty(email)) {
			setEmailInputValue(email);
		}
	}

	/**
	 * The GO action is what onPasswordEditorAction checks for, so pressing it on the keyboard runs
	 * onActionButtonClick.
	 */
	void setupPasswordInput() {
		ViewStub viewStub = mView.findViewById(R.id.password_holder);
		mPasswordInputHolder = (TextInputLayout) viewStub.inflate();

		mPasswordInput = mPasswordInputHolder.findViewById(R.id.password);
		mPasswordInput.setImeOptions(EditorInfo.IME_ACTION_GO);

		mPasswordInput.setOnFocusChangeListener(new BaseUserAccountFocusListener(this));

		mPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				InputFieldState prevState = mPasswordState;
				// The threshold is 8 characters: "abc1234" (7) is INVALID and "abc12345" (8) is
				// VALID.
				mPasswordState = TextUtils.isEmpty(s) ? InputFieldState.EMPTY : s.length() < 8 ? InputFieldState.INVALID : InputFieldState.VALID;

				// Clear the error as soon as the password becomes valid.
				if (mPasswordState == InputFieldState.VALID && prevState != mPasswordState) {
					// This runs only on the change into VALID, not on every keystroke. It passes
					// the current focus, so the keyboard is shown only if the field still has it.
					setFieldFocused(mPasswordInputHolder, mPasswordInput, mPasswordInput.hasFocus());
				}

				enableAllButtons(true);
			}
		});

		mPasswordInput.setOnEditorActionListener(new BaseUserAccountEditorActionListener(this));
	}

	/**
	 * Each link is added only when its product variable resolves to non-null, and with none the
	 * sentence is not built at all. The order is always conditions, then terms, then privacy
	 * policy.
	 */
	void setupTermsOfUse() {
		Debug.v();

		String[] strings = new String[3];
		strings[0] = getString(R.string.agree_to_conditions);
		strings[1] = getString(R.string.agree_to_terms_of_use);
		strings[2] = getString(R.string.privacy_policy_link);

		ArrayList<String> list = new ArrayList<>();
		String conditionsOfUseUrl = AssetHelper.loadProductVar(mContext, getString(R.string.conditions_of_use), null);
		if (conditionsOfUseUrl != null) {
			list.add(strings[0]);
		}
		String termsAndConditionsUrl = AssetHelper.loadProductVar(mContext, getString(R.string.terms_and_conditions), null);
		if (termsAndConditionsUrl != null) {
			list.add(strings[1]);
		}
		String privacyPolicyUrl = AssetHelper.loadProductVar(mContext, getString(R.string.privacy_policy), null);
		if (privacyPolicyUrl != null) {
			list.add(strings[2]);
		}

		int size = list.size();

		// Nothing to do if there are no links to display.
		if (size == 0) {
			return;
		}

		StringBuilder sb = new StringBuilder(getString(R.string.by_continuing_you_agree_to_the));

		for (int i = 0; i < size; i++) {
			// "and" goes only before the last item, and only when there is more than one. With
			// three labels A, B and C the text becomes "<prefix> A B and C", with one it is
			// "<prefix> A". No commas are added.
			if (i != 0 && i == size - 1) {
				sb.append(" ").append(getString(R.string.and));
			}
			sb.append(" ");
			sb.append(list.get(i));
		}

		String text = sb.toString();

		int s;

		SpannableString ss = new SpannableString(text);

		if (conditionsOfUseUrl != null) {
			CustomClickableSpan clickableSpan = new CustomClickableSpan(mContext, new BaseUserAccountTextClickListener(this, conditionsOfUseUrl));
			// The span covers the first occurrence of the label in the built text.
			s = text.indexOf(strings[0]);
			ss.setSpan(clickableSpan, s, s + strings[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (termsAndConditionsUrl != null) {
			CustomClickableSpan clickableSpan = new CustomClickableSpan(mContext, new BaseUserAccountTagClickListener(this, termsAndConditionsUrl));
			s = text.indexOf(strings[1]);
			ss.setSpan(clickableSpan, s, s + strings[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (privacyPolicyUrl != null) {
			CustomClickableSpan clickableSpan = new CustomClickableSpan(mContext, new BaseUserAccountValueClickListener(this, privacyPolicyUrl));
			s = text.indexOf(strings[2]);
			ss.setSpan(clickableSpan, s, s + strings[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		TextView textView = mView.findViewById(R.id.terms_of_use);
		// Without LinkMovementMethod, taps on the ClickableSpans would not be delivered.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(ss);
	}

	/**
	 * Google's button is always looked up and wired, so the layout must contain google_button.
	 * Facebook's stays null unless the activity enables it.
	 */
	void setupThirdPartyLoginButtons(@StringRes int facebookText, @StringRes int googleText) {
		// Facebook button is only included if it's been enabled.
		UserAccountActivity activity = (UserAccountActivity) mContext;
		if (activity.isFacebookLoginEnabled()) {
			mFacebookButton = mView.findViewById(R.id.facebook_button);
			mFacebookButton.setVisibility(View.VISIBLE);
			mFacebookButton.setText(facebookText);
			mFacebookButton.setOnClickListener(this);
		}
		mGoogleButton = mView.findViewById(R.id.google_button);
		mGoogleButton.setText(googleText);
		mGoogleButton.setOnClickListener(this);
	}

	@Override
	public void updateView(int position) {

	}

	private void applyEmailText(String s) {
		mEmailInput.setText(s);
	}

	private void handleEmailFocusChange(View v, boolean hasFocus) {
		onEmailInputFocusChanged(hasFocus);
	}

	private void handlePasswordFocusChange(View v, boolean hasFocus) {
		onPasswordInputFocusChanged(hasFocus);
	}

	/**
	 * Returning true consumes the GO action. Any other action returns false, so the system handles
	 * it as usual.
	 */
	private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			onActionButtonClick();
			return true;
		}
		return false;
	}

	/**
	 * All three dialogs show the URL as the subtitle under a fixed title.
	 */
	private void showConditionsOfUseDialog(String url, View v) {
		new CustomDialogFragment.Builder(mContext)
			.setTitle(R.string.conditions_of_use_popup)
			.setSubTitle(url)
			.create()
			.show();
	}

	private void showTermsAndConditionsDialog(String url, View v) {
		new CustomDialogFragment.Builder(mContext)
			.setTitle(R.string.terms_conditions)
			.setSubTitle(url)
			.create()
			.show();
	}

	private void showPrivacyPolicyDialog(String url, View v) {
		new CustomDialogFragment.Builder(mContext)
			.setTitle(R.string.privacy_policy_title)
			.setSubTitle(url)
			.create()
			.show();
	}

	/**
	 * VALID is the only state that produces no error when a field loses focus.
	 */
	enum InputFieldState {
		EMPTY,
		INVALID,
		VALID,
	}

}
