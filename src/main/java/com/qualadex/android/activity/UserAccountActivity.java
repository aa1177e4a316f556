/*
 * Runs the app's account flows: sign-in by email and password, Facebook token, Google ID token,
 * One Tap credential or a token from the launching URI, plus sign-up, password reset and password
 * update, chosen by a user-action integer in the navigation item's extra bundle. Each flow calls
 * UserUtils with a NetworkClient.Callback. Failures re-enable the current fragment's buttons and
 * show a dialog or message. Successes reload the active user, set mResultCode and pass to
 * completeOnUserSuccess, which may offer the password to the platform credential saver before
 * closeUserAccountActivity decides whether the activity may finish.
 */
package com.qualadex.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.BaseUserAccountFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity used for all user account operations.
 */
public class UserAccountActivity extends ViewActivity {

    /**
     * Extra-bundle key for the email placed on a new navigation item when this activity routes to
     * another account screen, so that screen can prefill it.
     */
    public static final String KEY_EMAIL = "key_email";

    // Activity result codes for determining why the user account activity was finished.
    public static final int RESULT_USER_LOGGED_IN = 201;

    public static final int RESULT_USER_SIGNED_UP = 202;

    public static final int RESULT_USER_LOGGED_OUT = 203;

    /**
     * The Facebook and Google codes are each split into signed-up or logged-in by whether the
     * loaded user's sign-in count is exactly 1.
     */
    public static final int RESULT_USER_LOGGED_IN_FACEBOOK = 204;

    public static final int RESULT_USER_SIGNED_UP_FACEBOOK = 205;

    public static final int RESULT_USER_LOGGED_IN_GOOGLE = 206;

    public static final int RESULT_USER_SIGNED_UP_GOOGLE = 207;

    /**
     * Extra-bundle key whose non-empty value is shown once through showMessage during onCreate.
     */
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Extra-bundle key for the integer that selects which providers onCreate sets up, whether the
     * toolbar is tagged and which menu is shown; routing code writes 100 or 103 back under it.
     */
    public static final String KEY_USER_ACTION = "key_user_action";

    /**
     * Read once in onCreate and never changed afterwards, so the whole activity instance keeps one
     * action.
     */
    private int mUserAction;

    /**
     * True only when the Facebook SDK is initialized and has a non-empty application id; it stays
     * false whenever setupFacebookLogin does not run, that is for any action other than 100, 101
     * or 105.
     */
    private boolean mFacebookLoginEnabled;

    /**
     * Stays null unless Facebook login was enabled; onActivityResult forwards results to it only
     * when it is set.
     */
    private CallbackManager mFacebookCallbackManager;

    private LoginManager mFacebookLoginManager;

    /**
     * Built only for actions 100, 101 and 105, in setupGoogleLogin.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Starts the One Tap requests and also decodes the credential returned to
     * processOneTapActivityResult.
     */
    private SignInClient mOneTapClient;

    /**
     * Counts failed sign-in calls for this activity instance; only the failure callback in signIn
     * changes it, and nothing resets it, so it spans every provider.
     */
    private int mFailedLoginAttempts;

    /**
     * Passed to setResult when the activity finishes; it stays RESULT_CANCELED until a success
     * callback sets it, so exiting through the account-required dialog before any success reports
     * a cancel.
     */
    private int mResultCode = RESULT_CANCELED;

    /**
     * Read permissions passed to the Facebook login manager; the double-brace initializer creates
     * an anonymous ArrayList subclass that holds only "email".
     */
    private final ArrayList<String> mFacebookPermissions = new ArrayList<String>() {
        {
            add("email");
        }
    };

    /**
     * registerForActivityResult must run before the activity is started, which field
     * initialization guarantees; results arrive at processGoogleSignInActivityResult.
     */
    private final ActivityResultLauncher<Intent> mGoogleSignInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::processGoogleSignInActivityResult);

    /**
     * Shared by the One Tap sign-in and sign-up pending intents, so both kinds of result arrive at
     * processOneTapActivityResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> mOneTapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), this::processOneTapActivityResult);

    /**
     * Launched only after savePassword succeeds; processSaveCredentialsActivityResult closes the
     * activity whatever result comes back.
     */
    private final ActivityResultLauncher<IntentSenderRequest> mSaveCredentialsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), this::processSaveCredentialsActivityResult);

    @Override
    public int getContentView() {
        return R.layout.activity_onboarding;
    }

    public boolean isFacebookLoginEnabled() {
        return mFacebookLoginEnabled;
    }

    /**
     * Facebook login still returns through the classic onActivityResult path, so results are
     * handed to the callback manager, which dispatches them to the FacebookCallback registered in
     * setupFacebookLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Debug.v("requestCode: %d, resultCode: %d", requestCode, resultCode);

        if (mFacebookCallbackManager != null) {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Debug.v();

        int count = mFragmentManager.getBackStackEntryCount();

        Debug.v("count: %d", count);

        // With two or more back-stack entries the previous account screen is restored; at one or
        // zero the activity tries to close, which can show the account-required dialog instead of
        // finishing.
        if (count > 1) {
            mFragmentManager.popBackStackImmediate();
        } else {
            closeUserAccountActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Must be read before setupToolbar, because setupToolbar switches on it.
        mUserAction = mNavigationItemAsset.getExtraBundle().getInt(KEY_USER_ACTION);

        setupToolbar();

        // For every action except 106 the Up arrow starts hidden and onBackStackChanged shows it
        // once the stack is deeper than one entry; action 106 keeps the base toolbar's setting and
        // gets no listener.
        if (mUserAction != 106) {
            showHomeAsUp(false);
            mFragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);
        }

        String message = mNavigationItemAsset.getExtraBundle().getString(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }

        // Actions 100, 101 and 105 build all three providers from one web client id, and One Tap
        // starts at once, so a system sheet may appear before the user taps anything. Action 107
        // signs in immediately when the launching intent carries a URI and does nothing otherwise.
        switch (mUserAction) {
            case 100:
            case 101:
            case 105:
                String serverClientId = getString(R.string.default_web_client_id);

                setupOneTapSignIn(serverClientId);

                setupGoogleLogin(serverClientId);

                setupFacebookLogin();
                break;

            case 107:
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String token = uri.getQueryParameter("otp");
                    // The query value goes in the admin-login-token slot with every other
                    // credential null, so a successful sign-in sets RESULT_USER_LOGGED_IN.
                    signIn(null, null, null, null, token, false);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only action 106 inflates the base menu; for the others, returning true without adding
        // items shows an empty menu.
        if (mUserAction == 106) {
            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the Up/home item as unhandled even when the base class handled it.
        return super.onOptionsItemSelected(item) && item.getItemId() != android.R.id.home;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        Debug.v();

        // Only actions 100, 101, 103 and 105 tag the login screen for analytics.
        switch (mUserAction) {
            case 100:
            case 101:
            case 103:
            case 105:
                Analytics.getInstance().tagScreen(getString(R.string.screen_tag_user_login));
                break;
        }
    }

    /**
     * Sends whichever credentials are non-null as one UserAsset. Callers pass one kind each: email
     * and password, a Facebook token, a Google token (with an optional One Tap email and password)
     * or an admin token. usingOneTap stops the password being put back on the user, so it is not
     * offered for saving again.
     */
    public void signIn(@Nullable String email, @Nullable String password, @Nullable String facebookAuthToken,
            @Nullable String googleAuthToken, @Nullable String adminLoginToken, boolean usingOneTap) {
        Debug.v();

        UserAsset user = new UserAsset();
        user.setEmail(email);
        user.setPassword(password);
        user.setFacebookAuthenticationToken(facebookAuthToken);
        user.setGoogleAuthenticationToken(googleAuthToken);
        user.setAdminLoginToken(adminLoginToken);

        UserUtils.startSession(this, user, new NetworkClient.Callback() {
            @Override
            public void failed(Response response) {
                Debug.v("status: %d, reason: %s, failed attempts: %d", response.status, response.message,
                        mFailedLoginAttempts);

                // All callback work, including the counter, is skipped when mContext is null.
                if (mContext != null) {
                    // Incremented before the dialog is chosen. Starting from 0, the first failure
                    // gives 1 and the second gives 2, and both show the server message; the third
                    // gives 3 and switches to the reset-password offer.
                    mFailedLoginAttempts++;

                    enableAllButtons();

                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put(mContext.getString(R.string.property_reason), response.message);

                    Analytics.getInstance().trackEvent(R.string.event_failed_to_login, attributes);

                    String errorTitle = null;
                    String errorSubTitle = null;
                    // For a 422 status, title and subtitle come from product variables keyed by
                    // these resource strings, with null defaults; if both come back null, the
                    // counter-based dialog below is used instead.
                    if (422 == response.status) {
                        errorTitle = AssetHelper.loadProductVar(mContext, mContext.getString(
                                R.string.sign_in_screen_login_error_popup_user_doesnt_exists_line_1), null);
                        errorSubTitle = AssetHelper.loadProductVar(mContext, mContext.getString(
                                R.string.sign_in_screen_login_error_popup_user_doesnt_exists_line_2), null);
                        if (errorTitle == null) {
                            errorTitle = null;
                        }
                        if (errorSubTitle == null) {
                            errorSubTitle = null;
                        }
                    }

                    CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext);

                    // Once either product text is non-null, that dialog replaces the counter-based
                    // one whatever the attempt count.
                    if (errorTitle == null && errorSubTitle == null) {
                        if (mFailedLoginAttempts < 3) {
                            builder.setTitle(R.string.ua_message_user_unable_to_signin)
                                    .setSubTitle(response.message)
                                    .setPositiveButton(android.R.string.ok, null);
                        } else {
                            builder.setTitle(R.string.ua_incorrect_password)
                                    .setSubTitle(R.string.ua_failed_login_reset_password)
                                    .setNeutralButton(R.string.not_now, null)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                        // Routes to action 103 with the email the user typed,
                                        // which is null for token-based sign-ins.
                                        NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
                                        navigationItemAsset.getExtraBundle().putInt(KEY_USER_ACTION, 103);
                                        navigationItemAsset.getExtraBundle().putString(KEY_EMAIL, email);
                                        FragmentFactory.setFragment(UserAccountActivity.this, navigationItemAsset);
                                    });
                        }
                    } else {
                        builder.setTitle(errorTitle)
                                .setSubTitle(errorSubTitle).setPositiveButton(R.string.got_it, null);
                    }

                    builder.create().show();
                }
            }

            @Override
            public void success(Response response) {
                Debug.v();

                if (mContext != null) {
                    // The result code is taken from the stored active user, not from the response;
                    // if no user loads, nothing more happens.
                    UserAsset user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));

                    Debug.v(user);

                    if (user != null) {
                        Debug.v("Successfully started session.");

                        // The Facebook token is checked before the Google token. Example: a Google
                        // sign-in whose loaded user has sign-in count 1 gives
                        // RESULT_USER_SIGNED_UP_GOOGLE, while count 5 gives
                        // RESULT_USER_LOGGED_IN_GOOGLE.
                        if (!TextUtils.isEmpty(facebookAuthToken)) {
                            mResultCode = (user.getSignInCount() == 1) ? RESULT_USER_SIGNED_UP_FACEBOOK : RESULT_USER_LOGGED_IN_FACEBOOK;
                        } else if (!TextUtils.isEmpty(googleAuthToken)) {
                            mResultCode = (user.getSignInCount() == 1) ? RESULT_USER_SIGNED_UP_GOOGLE : RESULT_USER_LOGGED_IN_GOOGLE;
                        } else {
                            mResultCode = RESULT_USER_LOGGED_IN;
                        }

                        // For ordinary sign-ins the typed password is put on the loaded user so
                        // completeOnUserSuccess offers to save it. For Facebook and Google the
                        // password is null, so nothing is saved; for One Tap the loaded user's own
                        // password is left as it is.
                        if (!usingOneTap) {
                            user.setPassword(password);
                        }

                        completeOnUserSuccess(user);
                    }
                }
            }
        });
    }

    /**
     * Registers a new account from name, email and password. On success it sets
     * RESULT_USER_SIGNED_UP and puts the password on the loaded user so it can be offered for
     * saving.
     */
    public void signUp(@NonNull String name, @NonNull String email, @NonNull String password) {
        Debug.v();

        UserAsset user = new UserAsset();
        user.setFirstName(name);
        user.setEmail(email);
        user.setPassword(password);

        UserUtils.registerUser(this, user, new NetworkClient.Callback() {
            @Override
            public void failed(Response response) {
                Debug.v("status: %d, error: %s", response.status, response.message);

                if (mContext != null) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put(getString(R.string.property_reason), response.message);
                    attributes.put(getString(R.string.property_method), getString(R.string.value_native));

                    Analytics.getInstance().trackEvent(R.string.event_sign_up_fail, attributes);

                    enableAllButtons();

                    CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext);
                    // A substring match against a resource string, so the server's wording must
                    // contain it exactly. The OK button then routes to action 100 with the email
                    // already filled in.
                    if (response.message != null && response.message.contains(getString(R.string.api_user_account_email_has_already_been_taken))) {
                        builder.setSubTitle(R.string.ua_account_already_exists)
                                .setNeutralButton(android.R.string.no, null)
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
                                    navigationItemAsset.getExtraBundle().putInt(KEY_USER_ACTION, 100);
                                    navigationItemAsset.getExtraBundle().putString(KEY_EMAIL, email);
                                    FragmentFactory.setFragment(UserAccountActivity.this, navigationItemAsset);
                                });
                    } else {
                        builder.setTitle(R.string.ua_message_user_unable_to_register)
                                .setSubTitle(response.message)
                                .setPositiveButton(android.R.string.ok, null);
                    }
                    builder.create().show();
                }
            }

            @Override
            public void success(Response response) {
                // mContext is read once into a local, so the null check and the load below use the
                // same value.
                final Context context = mContext;
                if (context != null) {
                    UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

                    Debug.v(user);

                    if (user != null) {
                        mResultCode = RESULT_USER_SIGNED_UP;

                        user.setPassword(password);

                        completeOnUserSuccess(user);
                    }
                }
            }
        });
    }

    /**
     * On success the dialog's OK routes to action 100 with the email prefilled. On failure a fixed
     * message is shown whatever the response says, and the buttons are re-enabled.
     */
    public void resetPassword(@NonNull String email) {
        Debug.v("email: %s", email);

        UserUtils.sendResetEmail(this, email, new NetworkClient.Callback() {
            @Override
            public void success(Response response) {
                Debug.v();

                if (mContext != null) {
                    CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext)
                        .setSubTitle(R.string.ua_message_email_has_been_sent)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
                            navigationItemAsset.getExtraBundle().putInt(KEY_USER_ACTION, 100);
                            navigationItemAsset.getExtraBundle().putString(KEY_EMAIL, email);
                            FragmentFactory.setFragment(UserAccountActivity.this, navigationItemAsset);
                        });

                    builder.create().show();
                }
            }

            @Override
            public void failed(Response response) {
                if (mContext != null) {
                    showMessage(getString(R.string.ua_message_user_unable_to_reset_password));

                    enableAllButtons();
                }
            }
        });
    }

    /**
     * Loads the active user first; if there is none, no request is sent and the buttons are left
     * as they are.
     */
    public void updatePassword(@NonNull String password) {
        Debug.v();

        UserAsset user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));

        if (user != null) {
            UserUtils.updatePassword(this, user, password, new NetworkClient.Callback() {
                @Override
                public void success(Response response) {
                    Debug.v();

                    if (mContext != null) {
                        showMessage(R.string.ua_message_password_updated);

                        // Leaves the update screen through the same path as the back key: it pops
                        // a fragment or, at the bottom of the stack, tries to close the activity.
                        onBackPressed();
                    }
                }

                @Override
                public void failed(Response response) {
                    Debug.v(response.message);

                    if (mContext != null) {
                        if (!TextUtils.isEmpty(response.message)) {
                            showMessage(response.message);
                        }

                        enableAllButtons();
                    }
                }
            });
        }
    }

    /**
     * Buttons stay disabled until the Facebook callback's cancel or error path runs, or until the
     * following signIn fails; the result returns through onActivityResult.
     */
    public void startFacebookLogin() {
        enableAllButtons(false);

        mFacebookLoginManager.logInWithReadPermissions(this, mFacebookPermissions);
    }

    /**
     * The result goes to processGoogleSignInActivityResult, which re-enables the buttons on every
     * path.
     */
    public void startGoogleLogin() {
        enableAllButtons(false);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mGoogleSignInLauncher.launch(signInIntent);
    }

    /**
     * With a non-empty password it asks the platform credential-saving client. The chain is
     * onSavePasswordComplete, then the save-credentials launcher, then
     * processSaveCredentialsActivityResult, and each branch ends in closeUserAccountActivity.
     * Without a password it closes at once.
     */
    private void completeOnUserSuccess(@NonNull UserAsset user) {
        Debug.v(user);

        String password = user.getPassword();
        if (!TextUtils.isEmpty(password)) {
            SignInPassword signInPassword = new SignInPassword(user.getEmail(), password);

            SavePasswordRequest savePasswordRequest = SavePasswordRequest.builder()
                    .setSignInPassword(signInPassword)
                    .build();

            Identity.getCredentialSavingClient(this)
                    .savePassword(savePasswordRequest)
                    .addOnCompleteListener(this, this::onSavePasswordComplete);
        } else {
            closeUserAccountActivity();
        }
    }

    /**
     * The activity finishes with mResultCode only when a stored active user with an authentication
     * token exists. Otherwise the account-required dialog is shown and the activity stays open.
     */
    private void closeUserAccountActivity() {
        Debug.v();

        UserAsset user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));

        if (user == null || user.getAuthenticationToken() == null) {
            signUpRequiredDialog();
        } else {
            setResult(mResultCode);
            finish();
        }
    }

    private void setupFacebookLogin() {
        // Both checks are needed; an initialized SDK with an empty application id still leaves
        // Facebook login disabled.
        mFacebookLoginEnabled = FacebookSdk.isInitialized() && !TextUtils.isEmpty(FacebookSdk.getApplicationId());

        Debug.v("facebookLoginEnabled: %b", mFacebookLoginEnabled);

        if (mFacebookLoginEnabled) {
            mFacebookCallbackManager = CallbackManager.Factory.create();

            mFacebookLoginManager = LoginManager.getInstance();

            mFacebookLoginManager.registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Debug.v("Facebook auth token received!");

                    if (mContext != null) {
                        String facebookAuthToken = loginResult.getAccessToken().getToken();

                        // Only the Facebook token is sent, so success picks between the two
                        // Facebook result codes.
                        signIn(null, null, facebookAuthToken, null, null, false);
                    }
                }

                @Override
                public void onCancel() {
                    Debug.v("Facebook auth was canceled!");

                    enableAllButtons();
                }

                @Override
                public void onError(@NonNull FacebookException exception) {
                    Debug.v("Error authenticating with Facebook: %s", exception.getMessage());

                    if (mContext != null) {
                        // Lowercasing with Locale.US keeps the match from being altered by
                        // locale-specific case rules before the "connection_failure" check.
                        if (exception.getMessage() != null && exception.getMessage().toLowerCase(Locale.US).contains("connection_failure")) {
                            showMessage(getString(R.string.check_your_internet_connection));
                        } else {
                            showMessage(getString(R.string.facebook_auth_error));
                        }
                    }

                    // Runs even when mContext is null, unlike the message above.
                    enableAllButtons();
                }
            });
        }
    }

    private void setupGoogleLogin(@NonNull String serverClientId) {
        // Requesting an ID token for the server client id is what lets account.getIdToken return a
        // value for signIn; the email scope is requested as well.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, options);
    }

    private void signUpRequiredDialog() {
        Debug.v();

        // OK only dismisses the dialog and leaves the user here; the exit button finishes with the
        // current mResultCode.
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.account_required)
                .setSubTitle(R.string.create_account_to_use_app)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.exit_app, this::handleExitDialog);

        builder.create().show();
    }

    private void processGoogleSignInActivityResult(ActivityResult activityResult) {
        Debug.v(activityResult);

        if (mContext != null && activityResult != null) {
            Debug.v("Google Sign In Activity Response: %s", activityResult.getResultCode());

            // Only RESULT_OK is parsed; RESULT_CANCELED is logged, and any other code falls
            // through to the button re-enable.
            switch (activityResult.getResultCode()) {
                case RESULT_OK:
                    try {
                        // getResult(ApiException.class) rethrows the task's ApiException, which is
                        // sorted by status code below.
                        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData())
                                .getResult(ApiException.class);

                        Debug.v("Google account received");

                        // A missing ID token, usually a client-id setup problem, shows the
                        // developer-error message instead of signing in.
                        if (account.getIdToken() != null) {
                            Debug.v("Google auth token valid");

                            signIn(null, null, null, account.getIdToken(), null, false);
                        } else {
                            showMessage(R.string.google_auth_developer_error);
                        }
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                                Debug.v("Google authentication cancelled");
                                break;

                            case CommonStatusCodes.NETWORK_ERROR:
                                Debug.v("Network error during authentication with Google");
                                showMessage(R.string.check_your_internet_connection);
                                break;

                            default:
                                Debug.v("Google authentication error");
                                showMessage(R.string.google_auth_error);
                                break;
                        }
                    }
                    break;

                case RESULT_CANCELED:
                    Debug.v("Google authentication cancelled or failed");
                    break;
            }
        }

        // Re-enables the buttons on every path, including a null context or a null result.
        enableAllButtons();
    }

    private void onSavePasswordComplete(Task<SavePasswordResult> task) {
        // Success yields a pending intent for the system save prompt; failure skips the prompt and
        // closes directly.
        if (task.isSuccessful()) {
            Debug.v("Launch save credentials request.");

            SavePasswordResult result = task.getResult();

            IntentSenderRequest request = new IntentSenderRequest.Builder(result.getPendingIntent()
                    .getIntentSender()).build();

            mSaveCredentialsLauncher.launch(request);
        } else {
            Debug.v("Unable to save credentials %s.", task.getException());

            closeUserAccountActivity();
        }
    }

    /**
     * Builds the same request as launchSignInIntent; both go through mOneTapLauncher, so the
     * sign-up and sign-in results are handled alike.
     */
    private void launchSignUpIntent(BeginSignInResult signInResult) {
        IntentSenderRequest request = new IntentSenderRequest.Builder(
                signInResult.getPendingIntent().getIntentSender()).build();

        mOneTapLauncher.launch(request);
    }

    // Mark - Google One Tap Integration
    private void setupOneTapSignIn(@NonNull String clientId) {
        // The first request allows saved passwords and only Google accounts already authorized for
        // this app; any failure falls back to attemptOneTapSignUpRequest, which shows all
        // accounts.
        mOneTapClient = Identity.getSignInClient(this);

        BeginSignInRequest signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
            .                                   setSupported(true)
                        // Your server's client ID, not your Android client ID.
                        .setServerClientId(clientId)
                        // Only show accounts previously used to sign in.
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .build();

        mOneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this, this::launchSignInIntent)
                .addOnFailureListener(this, exception -> attemptOneTapSignUpRequest(clientId, exception));

    }

    private void launchSignInIntent(BeginSignInResult signInResult){
        IntentSenderRequest request = new IntentSenderRequest.Builder(
                 signInResult.getPendingIntent().getIntentSender()).build();

        mOneTapLauncher.launch(request);
    }

    /**
     * The last step of the One Tap fallback chain; the exception is only logged and the user sees
     * nothing.
     */
    private static void logNoGoogleAccounts(Exception exception) {
        Debug.v("No Google accounts found on device.");
    }

    /**
     * The sign-up request has no password options and lists every Google account on the device;
     * the exception from the first request is not used.
     */
    private void attemptOneTapSignUpRequest(String clientId, Exception exception) {
        Debug.v("No saved credentials found. Attempt One Tap Sign Up.");

        BeginSignInRequest signUpRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        // Your server's client ID, not your Android client ID.
                        .setSupported(true).setServerClientId(clientId)
                        // Show all accounts on the device.
                        .setFilterByAuthorizedAccounts(false).build())
                .build();

        mOneTapClient.beginSignIn(signUpRequest)
                .addOnSuccessListener(this, this::launchSignUpIntent)
                .addOnFailureListener(this, UserAccountActivity::logNoGoogleAccounts);
    }

    private void processOneTapActivityResult(ActivityResult activityResult) {
        Debug.v(activityResult);

        if (mContext != null && activityResult != null) {
            Debug.v("One Tap Activity Response: %s", activityResult.getResultCode());

            switch (activityResult.getResultCode()) {
                case RESULT_OK:
                    try {
                        // getSignInCredentialFromIntent throws ApiException for canceled or failed
                        // results, which is handled below.
                        SignInCredential credential = mOneTapClient.getSignInCredentialFromIntent(activityResult.getData());

                        Debug.v("Google One Tap Account Received");

                        String googleToken = credential.getGoogleIdToken();
                        String username = credential.getId();
                        String password = credential.getPassword();
                        // The username is sent only when a password came back, so a
                        // Google-ID-token credential signs in by token alone; usingOneTap keeps
                        // the password off the user so it is not saved again.
                        signIn(password != null ? username : null, password, null, googleToken, null, true);
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case CommonStatusCodes.CANCELED:
                                Debug.v("One Tap Log In Cancelled");
                                break;

                            case CommonStatusCodes.NETWORK_ERROR:
                                Debug.v("Network error during authentication with Google");
                                showMessage(R.string.check_your_internet_connection);
                                break;

                            default:
                                Debug.v("Google authentication error");
                                showMessage(R.string.google_auth_error);
                                break;
                        }
                    }
                    break;

                case RESULT_CANCELED:
                    Debug.v("Google authentication cancelled or failed");
                    break;
            }
        }
    }

    private void processSaveCredentialsActivityResult(ActivityResult activityResult) {
        Debug.v(activityResult);

        // Whatever the result code, including a null result or a declined save, the activity then
        // tries to close.
        if (activityResult != null) {
            Debug.v("Save Credential Activity Response: %s", activityResult.getResultCode());

            switch (activityResult.getResultCode()) {
                case RESULT_OK:
                    Debug.v("Credentials saved.");
                    break;
                default:
                    Debug.v("Canceled by user");
                    break;
            }
        }

        closeUserAccountActivity();
    }

    /**
     * Listener for the exit button of the account-required dialog; it finishes without the
     * stored-user check that closeUserAccountActivity makes.
     */
    private void handleExitDialog(DialogInterface dialog, int which) {
        setResult(mResultCode);

        finish();
    }

    private void onBackStackChanged() {
        // Shows the Up arrow only when more than one entry exists, the same threshold
        // onBackPressed uses to pop instead of close.
        showHomeAsUp((mFragmentManager.getBackStackEntryCount() > 1));
    }

    private void enableAllButtons(boolean enabled) {
        Debug.v();

        // Affects only the fragment in R.id.container, and only when it is a
        // BaseUserAccountFragment; otherwise nothing changes.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof BaseUserAccountFragment) {
            ((BaseUserAccountFragment) fragment).enableAllButtons(enabled);
        }
    }

    private void enableAllButtons() {
        enableAllButtons(true);
    }
}
