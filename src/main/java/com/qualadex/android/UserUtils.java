/*
 * Static helpers for the user account lifecycle: sign-in, registration, password reset, account
 * deletion, progress reset, logout, and keeping a user record across an app reset. Most network
 * calls put a PostExecuteTask and the caller's optional callback on one NetworkClient.Builder.
 * That task's success and failed methods inspect the reply and rewrite the Response's successful
 * flag or message. Local state is the user saved through AssetHelper, the active user id held by
 * UserHelper, and one default SharedPreferences entry. Sign-out clears the stored token, ends the
 * third-party sign-in sessions and then relaunches the app's launcher activity.
 */
package com.qualadex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.user.BaseSerializer;
import com.qualadex.android.model.user.UserLogin;
import com.qualadex.android.model.user.UserPasswordReset;
import com.qualadex.android.model.user.UserRegistration;
import com.qualadex.android.network.AssetData;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.sync.SyncUtils;

import java.io.StringReader;
import java.util.HashMap;

public class UserUtils {

    /**
     * Preference key for the JSON-serialized user written by saveUserDataForAppReset;
     * restoreUserForAppReset acts only while this key exists and deletes it afterwards.
     */
    private static final String SHARED_PREFS_DATA_RESET_USER = "prefs_active_user_data";

    /**
     * Ends the session on the device: nulls and saves the token, signs out of the Facebook SDK
     * only when it is initialized, signs out of legacy Google sign-in only when an account is
     * cached, and always signs out of the identity client. It then sends an analytics identify
     * call and restarts the app through resetActivity.
     */
    public static void logoutUser(UserAsset userAsset, Context context, boolean isMigratedSession) {

        Debug.v();

        //clear the authentication token and save the user
        userAsset.setAuthenticationToken(null);
        // Saving before the relaunch makes the token removal persist across the restart.
        AssetHelper.saveUser(context, userAsset);

        //cancel any ongoing Facebook sessions
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }

        //cancel any ongoing Google sessions
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // The legacy client is built only when a cached account exists; signOut returns a task
        // that is not awaited here.
        if (account != null) {
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN);
            googleSignInClient.signOut();
        }

        //sign out of the Google identity client
        SignInClient oneTapClient = Identity.getSignInClient(context);
        // This sign-out runs whether or not the legacy account check above found an account.
        oneTapClient.signOut();

        //analytics
        HashMap<String, String> props = new HashMap<>();
        props.put(context.getString(R.string.property_result_code), String.valueOf(203));
        Analytics.getInstance().identify(props);

        //restart the app
        resetActivity(context);
    }

    /**
     * Prefers the first server error text, and otherwise uses defaultMessage. For example, content
     * {"errors":["Email taken"]} yields "Email taken", while {} or {"errors":[]} yields the
     * default.
     */
    static String getErrorMessageOrDefault(Response response, @NonNull String defaultMessage) {
        String responseErrorMessage = getResponseErrorMessage(response, defaultMessage);
        if (responseErrorMessage != null) {
            defaultMessage = responseErrorMessage;
        }

        //end with default message
        return defaultMessage;
    }

    //request a reset password token for the user
    public static void changePassword(@NonNull final Context context,
                                      @NonNull final UserAsset userAsset,
                                      @Nullable final NetworkClient.Callback callback) {

        Debug.v(userAsset);

        // Success is judged again from the body. Only a JSON object with a non-empty
        // reset_password_token counts, and that token is stored on userAsset and saved, so
        // updatePassword can later send it.
        NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
            @Override
            public void success(Response response) {

                //check for token in response
                boolean tokenFound = false;
                JsonElement jsonElement = JsonParser.parseString(response.content);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String resetPasswordToken = jsonObject.has("reset_password_token") ? jsonObject.get("reset_password_token").getAsString() : null;
                    if (!TextUtils.isEmpty(resetPasswordToken)) {
                        tokenFound = true;

                        //save reset password token
                        userAsset.setResetPasswordToken(resetPasswordToken);

                        AssetHelper.saveUser(context, userAsset);
                    }
                }
                // A body that is not an object, lacks the key or has an empty token marks the
                // response unsuccessful even though it arrived through success.
                if (!tokenFound) {
                    //mark response as unsuccessful
                    response.successful = false;
                }
            }

            // Server error text from the errors array takes precedence over the generic
            // unable-to-reset message.
            @Override
            public void failed(Response response) {

                //change status message
                response.message = getErrorMessageOrDefault(response, context.getString(R.string.ua_message_user_unable_to_reset_password));
            }
        };

        // No request body is set; the request carries only the userAsset given to setUserAsset.
        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.POST)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/passwords")
                .setUserAsset(userAsset)
                .setPostExecuteTask(postExecuteTask)
                .setCallback(callback)
                .buildAndExecute();
    }

    /**
     * Deletes the user's account on the server; on success the reply's message is kept for the
     * callback and the local session ends as on sign-out.
     */
    public static void deleteAccount(@NonNull final Context context,
                                     @NonNull final UserAsset userAsset,
                                     @Nullable final NetworkClient.Callback callback) {
        Debug.v(userAsset);

        NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
            @Override
            public void success(Response response) {
                // The server's message replaces the response message only when the body is an
                // object with a message field; otherwise the message stays as it was.
                JsonElement jsonElement = JsonParser.parseString(response.content);
                if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("message")) {
                    response.message = jsonElement.getAsJsonObject().get("message").getAsString();
                }
                // Local sign-out runs on every successful delete, whatever the body holds, so this
                // task clears the token and relaunches the app.
                logoutUser(userAsset, context, false);
            }

            @Override
            public void failed(Response response) {
                // On failure the fallback is the generic something-went-wrong string rather than
                // an account-specific one.
                response.message = getErrorMessageOrDefault(response, context.getString(R.string.something_went_wrong));
            }
        };

        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.DELETE)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/user")
                .setUserAsset(userAsset)
                .setPostExecuteTask(postExecuteTask)
                .setCallback(callback)
                .buildAndExecute();
    }

    /**
     * Starts the server-side reset, whose callback reports the outcome and relaunches the app.
     * deleteStates is called right after resetUser returns, not from that callback, so local
     * states for the user id are deleted whether or not the server reset succeeds.
     */
    public static void clearProgress(@NonNull Context context, @NonNull View view, @NonNull UserAsset user) {
        Debug.v("user: %s", user);
        resetUser(context, view, user);
        SyncUtils.deleteStates(context, String.valueOf(user.getId()), 0L);
    }

    /**
     * Parses response.content leniently and takes the first element of a top-level errors array as
     * text. For example, {"errors":["Invalid token","Expired"]} gives "Invalid token".
     * getAsJsonArray returns null when the key is absent, which leaves defaultMessage.
     */
    @Nullable
    private static String getResponseErrorMessage(@NonNull Response response, @Nullable String defaultMessage) {
        JsonReader reader = new JsonReader(new StringReader(response.content));
        // Lenient mode accepts input that strict JSON rejects, such as unquoted names or
        // single-quoted strings.
        reader.setLenient(true);

        // pull message from json errors array, if available
        String fullMessage = null;
        JsonElement jsonElement = JsonParser.parseReader(reader);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonArray errorsArray = jsonObject.getAsJsonArray("errors");
            if ((errorsArray != null) && (errorsArray.size() != 0)) {
                JsonElement errorItem = errorsArray.get(0);
                fullMessage = errorItem.getAsString();
            }
        }
        // An empty or missing error keeps defaultMessage, which may itself be null because the
        // parameter is nullable.
        if (!TextUtils.isEmpty(fullMessage)) {
            defaultMessage = fullMessage;
        }

        //end with default message
        return defaultMessage;
    }

    /**
     * Does nothing when no stored user matches the active id. Otherwise the state upload is given
     * a UserCompletionCallback holding the user and context, and no sign-out call is made directly
     * here.
     */
    public static void logout(@NonNull Context context) {
        Debug.v();

        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (user != null) {

            //upload states, then log out
            SyncUtils.uploadStates(context, user, false, new UserCompletionCallback(user, context));
        }
    }

    public static void registerUser(@NonNull final Context context,
                                    @NonNull final UserAsset userAsset,
                                    @Nullable NetworkClient.Callback callback) {

        Debug.v();

        // A null email stops at isEmpty before trim is reached. The trim applies only to the
        // pattern check, and the untrimmed email is what gets serialized.
        if (TextUtils.isEmpty(userAsset.getEmail()) ||
                TextUtils.isEmpty(userAsset.getPassword()) ||
                !Patterns.EMAIL_ADDRESS.matcher(userAsset.getEmail().trim()).matches()) {

            //report failed status
            if (callback != null) {
                String message = context.getString(R.string.ua_message_email_or_password_is_not_valid);
                // Invalid input fails at once with a locally built Response and no request; with a
                // null callback the failure goes unreported.
                callback.failed(new Response(message));
            }

        } else {

            NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
                @Override
                public void success(Response response) {

                    //create asset from response
                    UserAsset user = AssetFactory.createAssetFromResponse(UserAsset.class, response.content);
                    Debug.v(user);
                    // A null user means the body could not be turned into a UserAsset, so the
                    // registration reply is marked unsuccessful.
                    if (user != null) {

                        //add the original email, which isn't included in the response json
                        user.setEmail(userAsset.getEmail());

                        //start sign in using the new user credentials
                        AssetData data = SyncUtils.downloadStates(context, user, UserAsset.class);
                        // The account counts as signed in only if the state download succeeded
                        // with at least one asset. Otherwise the registration stands, but the
                        // response becomes a failure with the registered-but-sign-in-failed
                        // message.
                        if (data.successful && data.assets.size() > 0) {

                            //set downloaded user as active
                            UserAsset downloadedUser = (UserAsset) data.assets.get(0);
                            // The password is set only on the in-memory downloaded user; this
                            // method does not save that object.
                            if (downloadedUser != null) {

                                //add the original password, which isn't included in the response json
                                downloadedUser.setPassword(userAsset.getPassword());

                                // The downloaded user's id becomes active, and the shared rate
                                // limiter is then initialized for that same user.
                                UserHelper.setActiveUser(context, downloadedUser.getId());

                                // set the user on shared instance of RateLimitHelper
                                RateLimitHelper rateLimitHelper = RateLimitHelper.getInstance(context);
                                rateLimitHelper.initUserSession(downloadedUser);
                            }
                        } else {
                            response.message = context.getString(R.string.ua_message_user_registered_successfully_signin_failed);
                            response.successful = false;
                        }

                    } else {
                        //mark as unsuccessful
                        response.successful = false;
                    }
                }

                @Override
                public void failed(Response response) {

                    //change status message
                    response.message = getErrorMessageOrDefault(response, context.getString(R.string.ua_message_user_unable_to_register));
                }
            };

            //serialize user
            BaseSerializer userRegistration = new UserRegistration(userAsset.getFirstName(), userAsset.getEmail(), userAsset.getPassword());
            Debug.v("userRegistration: %s", userRegistration);

            //create network client
            new NetworkClient.Builder(context)
                    .setMethod(NetworkClient.Method.POST)
                    .setUrl("https://hlt-web-service.herokuapp.com/api/v3/registrations")
                    .setRequestBody(userRegistration.toString())
                    .setUserAsset(userAsset)
                    .setPostExecuteTask(postExecuteTask)
                    .setCallback(callback)
                    .buildAndExecute();
        }
    }

    /**
     * Relaunches the launcher activity as the root of a fresh task. NEW_TASK allows a non-Activity
     * context to start it, and CLEAR_TASK removes the activities already in that task. If the
     * package has no launch intent, nothing happens.
     */
    public static void resetActivity(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.qualadex.realestate");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Posts a progress reset with no PostExecuteTask, so only the callback reacts. On success it
     * relaunches the app, shows a snackbar on the given view, tracks the event and stamps the last
     * reset time. On failure it shows a different snackbar and tracks the event.
     */
    private static void resetUser(final @NonNull Context context, final @NonNull View view, @NonNull UserAsset user) {
        Debug.v("Resetting user on api..");
        NetworkClient.Callback callback = new NetworkClient.Callback() {

            @Override
            public void success(Response response) {
                Debug.v("Resetting user success: %s", response);
                resetActivity(context);
                Snackbar.make(view, context.getString(R.string.your_progress_has_been_reset), Snackbar.LENGTH_LONG).show();
                HashMap<String, String> props = new HashMap<>();
                props.put(context.getString(R.string.property_status), context.getString(R.string.value_success));
                Analytics.getInstance().trackEvent(R.string.event_clicked_on_reset_your_progress, props);
                // Only the success path updates the last-reset timestamp.
                Analytics.getInstance().updateLastResetAt();
            }

            @Override
            public void failed(Response response) {
                Debug.v("Resetting user error: %s", response);
                Snackbar.make(view, context.getString(R.string.could_not_reset_progress), Snackbar.LENGTH_LONG).show();
                HashMap<String, String> props = new HashMap<>();
                props.put(context.getString(R.string.property_status), context.getString(R.string.value_success));
                Analytics.getInstance().trackEvent(R.string.event_clicked_on_reset_your_progress, props);
            }
        };

        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.POST)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/user/reset")
                .setUserAsset(user)
                .setCallback(callback)
                .buildAndExecute();
    }

    @SuppressLint("ApplySharedPref")
    public static void restoreUserForAppReset(@NonNull Context context) {
        Debug.v();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences.contains(SHARED_PREFS_DATA_RESET_USER)) {

            //parse user record
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // A stored JSON null gives a null user; the save is skipped, but the key is still
            // removed.
            UserAsset user = gson.fromJson(sharedPreferences.getString(SHARED_PREFS_DATA_RESET_USER, null), UserAsset.class);
            Debug.v("Restored user: %s", user);

            //save user only
            if (user != null) {
                AssetHelper.saveUser(context, user);
            }

            //remove serialized user
            sharedPreferences.edit().remove(SHARED_PREFS_DATA_RESET_USER).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void saveUserDataForAppReset(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        //serialize user data
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        String userData = gson.toJson(user);

        //save serialized data and commit
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SHARED_PREFS_DATA_RESET_USER, userData)
                .commit();
    }

    /**
     * Validates the email the same way registerUser does, then posts it with no user and no
     * PostExecuteTask, so nothing in this class checks the reply or rewrites its message.
     */
    public static void sendResetEmail(@NonNull final Context context,
                                      String email,
                                      @Nullable NetworkClient.Callback callback) {

        Debug.v(email);

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {

            //report failed status
            if (callback != null) {
                String message = context.getString(R.string.ua_message_email_or_password_is_not_valid);
                callback.failed(new Response(message));
            }

        } else {

            //create user reset assets and serialize them
            BaseSerializer userPasswordReset = new UserPasswordReset(email);
            Debug.v("userPasswordReset: %s", userPasswordReset);

            //create network client
            new NetworkClient.Builder(context)
                    .setMethod(NetworkClient.Method.POST)
                    .setUrl("https://hlt-web-service.herokuapp.com/api/v3/send_reset_email")
                    .setRequestBody(userPasswordReset.toString())
                    .setCallback(callback)
                    .buildAndExecute();
        }
    }

    public static void startSession(@NonNull final Context context,
                                    @NonNull final UserAsset userAsset,
                                    @Nullable NetworkClient.Callback callback) {

        // Secrets are logged as *** or null, which shows whether each is present without printing
        // its value.
        Debug.v("email: %s, password: %s, facebook token: %s, google token: %s",
                userAsset.getEmail(),
                userAsset.getPassword() == null ? null : "***",
                userAsset.getFacebookAuthenticationToken() == null ? null : "***",
                userAsset.getGoogleAuthenticationToken() == null ? null : "***");

        //require an auth token or a valid email and password
        if (TextUtils.isEmpty(userAsset.getFacebookAuthenticationToken()) &&
                TextUtils.isEmpty(userAsset.getGoogleAuthenticationToken()) &&
                TextUtils.isEmpty(userAsset.getAdminLoginToken()) &&
                (TextUtils.isEmpty(userAsset.getEmail()) ||
                        TextUtils.isEmpty(userAsset.getPassword()) ||
                        !Patterns.EMAIL_ADDRESS.matcher(userAsset.getEmail().trim()).matches())) {

            //report failed status
            if (callback != null) {
                // The request is skipped only when none of the three tokens is set and the email
                // and password do not pass validation; that failure is reported only through the
                // callback.
                String message = context.getString(R.string.ua_message_email_or_password_is_not_valid);
                callback.failed(new Response(message));
            }
        } else {

            //create post execute task with verification
            NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
                @Override
                public void success(Response response) {

                    //create asset from response
                    UserAsset responseUser = AssetFactory.createAssetFromResponse(UserAsset.class, response.content);
                    Debug.v(responseUser);
                    if (responseUser != null) {
                        Debug.v("Successfully started session.");

                        //verify facebook auth token is valid
                        if (!TextUtils.isEmpty(userAsset.getFacebookAuthenticationToken())) {
                            // An id of 0 in the reply means the Facebook token did not match an
                            // account. The early return skips saving, activation and receipt
                            // download.
                            if (responseUser.getId() == 0) {

                                //could not log in with facebook credentials
                                response.message = context.getString(R.string.ua_message_unable_to_log_in_with_facebook_account);
                                response.successful = false;
                                return;
                            } else {

                                //save facebook token
                                responseUser.setFacebookAuthenticationToken(userAsset.getFacebookAuthenticationToken());
                            }
                        }

                        //verify google auth token is valid
                        if (!TextUtils.isEmpty(userAsset.getGoogleAuthenticationToken())) {
                            // The same rule applies to Google; when both social tokens are set,
                            // both checks run and either one can fail the session.
                            if (responseUser.getId() == 0) {

                                //could not log in with google credentials
                                response.message = context.getString(R.string.ua_message_unable_to_log_in_with_google_account);
                                response.successful = false;
                                return;
                            } else {

                                //save google token
                                responseUser.setGoogleAuthenticationToken(userAsset.getGoogleAuthenticationToken());
                            }
                        }

                        //save the user and set as active
                        AssetHelper.saveUser(context, responseUser);
                        UserHelper.setActiveUser(context, responseUser.getId());

                        //download purchase receipts
                        SyncUtils.downloadStates(context, responseUser, PurchaseReceiptAsset.class);

                        // set the user on shared instance of RateLimitHelper
                        RateLimitHelper rateLimitHelper = RateLimitHelper.getInstance(context);
                        rateLimitHelper.initUserSession(responseUser);

                    } else {
                        //mark as unsuccessful
                        response.successful = false;
                    }
                }

                // Every server failure is reported as invalid credentials; unlike the other calls,
                // this one ignores the errors array.
                @Override
                public void failed(Response response) {

                    //change failed status message
                    response.message = context.getString(R.string.ua_message_email_or_password_is_not_valid);
                }
            };

            //serialize user
            BaseSerializer userLogin = new UserLogin(userAsset);
            Debug.v("userLogin: %s", userLogin);

            //create network client
            new NetworkClient.Builder(context)
                    .setMethod(NetworkClient.Method.POST)
                    .setUrl("https://hlt-web-service.herokuapp.com/api/v3/sessions")
                    .setUserAsset(userAsset)
                    .setRequestBody(userLogin.toString())
                    .setPostExecuteTask(postExecuteTask)
                    .setCallback(callback)
                    .buildAndExecute();
        }
    }

    //reset password after obtaining the reset password token
    public static void updatePassword(@NonNull final Context context,
                                      @NonNull final UserAsset userAsset,
                                      @NonNull String password,
                                      @Nullable NetworkClient.Callback callback) {

        Debug.v(userAsset);

        // The reset token stored by changePassword and a non-empty password are both required;
        // without either, the callback gets the reset failure message and no request is sent.
        if (TextUtils.isEmpty(userAsset.getResetPasswordToken()) ||
                TextUtils.isEmpty(password)) {

            //report failed status
            if (callback != null) {
                String message = context.getString(R.string.ua_message_user_unable_to_reset_password);
                callback.failed(new Response(message));
            }

        } else {

            // Success requires a non-empty authentication_token in a JSON object body. That token
            // replaces the user's token, the reset token is cleared, and the user is saved. A
            // second updatePassword without a new changePassword therefore fails the local token
            // check.
            NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
                @Override
                public void success(Response response) {

                    //look for new authentication token
                    boolean tokenFound = false;
                    JsonElement jsonElement = JsonParser.parseString(response.content);
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        String authenticationToken = jsonObject.has("authentication_token") ? jsonObject.get("authentication_token").getAsString() : null;
                        if (!TextUtils.isEmpty(authenticationToken)) {
                            tokenFound = true;

                            //save authentication token
                            userAsset.setAuthenticationToken(authenticationToken);

                            //clear the reset token
                            userAsset.setResetPasswordToken(null);

                            AssetHelper.saveUser(context, userAsset);
                        }
                    }
                    // A reply without a token becomes a failure with the no-token message,
                    // although the request itself succeeded.
                    if (!tokenFound) {
                        response.message = context.getString(R.string.api_user_account_no_token_returned);
                        response.successful = false;
                    }
                }

                @Override
                public void failed(Response response) {

                    //change status message
                    response.message = getErrorMessageOrDefault(response, context.getString(R.string.ua_message_user_unable_to_reset_password));
                }
            };

            //serialize user reset
            BaseSerializer userPasswordReset = new UserPasswordReset(userAsset.getResetPasswordToken(), password);
            Debug.v("userPasswordReset: %s", userPasswordReset);

            //create network client
            new NetworkClient.Builder(context)
                    .setMethod(NetworkClient.Method.PUT)
                    .setUrl("https://hlt-web-service.herokuapp.com/api/v3/passwords")
                    .setRequestBody(userPasswordReset.toString())
                    .setPostExecuteTask(postExecuteTask)
                    .setCallback(callback)
                    .buildAndExecute();
        }
    }
}
