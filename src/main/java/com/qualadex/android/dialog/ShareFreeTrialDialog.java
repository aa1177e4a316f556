/*
 * Shows a non-cancelable prompt that takes one email address and posts it as a JSON invite through
 * NetworkClient. display adds the dialog only when no fragment with its tag is present.
 * onCreateDialog builds an AlertDialog whose email field is revalidated on every keystroke. A show
 * listener then takes over the positive button so that onSendClicked runs instead of the default
 * close. The send path validates again, serializes an Invitee with Gson and dismisses only from
 * the success callback, so an invalid address or a failed request leaves the dialog open for
 * another try. Cancel records an analytics event and lets the standard negative-button handling
 * close it.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

public class ShareFreeTrialDialog extends DialogFragment {

    /**
     * Positional format patterns: the single %1$s placeholder is filled by String.format,
     * producing one key per filled-in value for each of the two reminders.
     */
    public static final String SHARED_PREFS_REMINDER_USER_X_1 = "share_free_trial_reminder_user_%1$s_1";
    public static final String SHARED_PREFS_REMINDER_USER_X_2 = "share_free_trial_reminder_user_%1$s_2";

    /**
     * Gson serializes these public fields by name, so the request body is an object holding an
     * invite object with invitee_email; the name fields stay null and Gson's default settings
     * leave null fields out of the JSON.
     */
    private static class Invitee {

        private static class Invite {
            public String invitee_email;
            public String invitee_first_name;
            public String invitee_last_name;

            public Invite(String email) {
                invitee_email = email;
            }
        }

        public Invite invite;

        public Invitee(Invite invite) {
            this.invite = invite;
        }
    }

    /**
     * Looks the dialog up by its simple class name first, so repeated calls while it is attached
     * do not stack a second copy.
     */
    public static void display(@NonNull final FragmentManager fragmentManager) {
        Debug.v();

        final String tag = ShareFreeTrialDialog.class.getSimpleName();
        final ShareFreeTrialDialog restartAppDialog = (ShareFreeTrialDialog) fragmentManager.findFragmentByTag(tag);

        if (restartAppDialog == null) {
            // Not already showing, so lets display it.
            final ShareFreeTrialDialog dialog = new ShareFreeTrialDialog();
            dialog.show(fragmentManager, tag);
        }
    }

    // Tracks the cancel button click
    static void onCancelClicked(DialogInterface dialogInterface, int which) {
        Debug.v();
        Analytics.getInstance().trackEvent(R.string.event_viewed_ab_share_popup_cancel);
    }

    // Sends the invite
    void onSendClicked(final TextInputEditText emailInput, final Context context, final AlertDialog dialog, final
    View view) {
        // The invite-share analytics event at the end is recorded on every press, whether or not
        // the address passes validation.
        Debug.v();
        String emailAddress = String.valueOf(emailInput.getText());
        Debug.v("emailAddress: %s", emailAddress);
        if (validateEmail(emailInput)) {
            Debug.v("email is valid");
            String inviteJson = new Gson().toJson(new Invitee(new Invitee.Invite(emailAddress)));
            Debug.v("invite: %s", inviteJson);
            // The request carries the active user's asset so it is sent on that user's behalf; the
            // callbacks only toast and track, and success is the only path that dismisses.
            new NetworkClient.Builder(context)
                    .setMethod(NetworkClient.Method.POST)
                    .setRequestBody(inviteJson)
                    .setUrl("https://invites.example/api/v3/invites")
                    .setUserAsset(AssetHelper.loadUser(context, UserHelper.getActiveUser(context)))
                    .setCallback(new NetworkClient.Callback() {
                        @Override
                        public void failed(Response response) {
                            Toast.makeText(context,
                                    R.string.share_free_trial_invitation_send_error,
                                    Toast.LENGTH_LONG).show();
                            Analytics.getInstance().trackEvent(R.string.event_ab_share_popup_error);
                        }

                        @Override
                        public void success(Response response) {
                            Toast.makeText(context,
                                    R.string.share_free_trial_invitation_send,
                                    Toast.LENGTH_LONG).show();
                            Analytics.getInstance().trackEvent(R.string.event_ab_share_popup_success);
                            // Closing here rather than through the button's default handling is
                            // what keeps the dialog up after a failure.
                            dialog.dismiss();
                        }
                    }).buildAndExecute();
        }
        else {
            // Invalid input gets both the field error set by validateEmail and a long toast, and
            // no request is built.
            Debug.v("email is not valid");
            Toast.makeText(context,
                    R.string.share_free_trial_invalid_email_address,
                    Toast.LENGTH_LONG).show();
        }
        Analytics.getInstance().trackEvent(R.string.event_viewed_ab_share_popup_share);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment-level flag is what the DialogFragment applies to its dialog, so back
        // presses and outside touches do not close it; the builder sets the same flag as well.
        Debug.v();

        // Mark the dialog not cancelable so it won't be dismissed by back or outside touches.
        setCancelable(false);
    }

    /**
     * When the dialog is shown, attach some click handlers.
     */
    private void onDialogShown(final AlertDialog dialog, final TextInputEditText emailInput,
                               final Context context,
                               DialogInterface di) {
        // AlertDialog only exposes its buttons once shown, which is why this runs from the show
        // listener; replacing the listener bypasses the automatic dismissal the builder would
        // otherwise apply on click.
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Override the positive button so the dialog only closes after the invite was sent
        button.setOnClickListener(v -> onSendClicked(emailInput, context, dialog, v));
    }

    private boolean validateEmail(@NonNull final TextInputEditText emailEditText) {
        Debug.v();
        boolean valid;
        CharSequence email = String.valueOf(emailEditText.getText());
        // Matching uses the platform email pattern over the whole text, so an empty field or
        // trailing spaces fail.
        valid = (Patterns.EMAIL_ADDRESS.matcher(email).matches());
        if (!valid) {
            // Sets an error message on the field only when the check fails.
            emailEditText.setError("Not a valid email");
        }
        return valid;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();

        // Setup our dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Setup our layout inflater using the context; use the inflated view as the builder's custom view
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_free_trial, null);

        // Get the message
        final TextView message = view.findViewById(R.id.message);

        message.setText(R.string.share_free_trial_message_days);
        final TextInputEditText emailInput = view.findViewById(R.id.email);

        // Only onTextChanged does work, so the error state follows each edit as it is typed.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateEmail(emailInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        // Runs once on the initial empty text, which fails the pattern, so the field opens already
        // showing the error.
        validateEmail(emailInput);

        builder.setView(view)
                // Prevent cancellation of the dialog
                .setCancelable(false)
                // The positive click listener is hooked up AFTER its creation to prevent dismissal of the dialog
                .setPositiveButton(R.string.share_free_trial_positive_button, null)
                // Cancelling only tracks the event
                .setNegativeButton(android.R.string.cancel, ShareFreeTrialDialog::onCancelClicked);

        // The dialog is created here, so the lambda below can capture it and hand it to
        // onDialogShown.
        final AlertDialog dialog = builder.create();

        // Hook up the positive button once the dialog is shown
        dialog.setOnShowListener(dialogInterface -> onDialogShown(dialog, emailInput, context, dialogInterface));

        return dialog;
    }
}
