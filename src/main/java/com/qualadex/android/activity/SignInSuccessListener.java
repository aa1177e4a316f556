/*
 * On a successful sign-in request task, casts the result to BeginSignInResult and passes it with
 * the captured user account activity to launchOneTapSignIn.
 */
package com.qualadex.android.activity;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SignInSuccessListener implements OnSuccessListener {
    public SignInSuccessListener(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        UserAccountActivity.launchOneTapSignIn(activity, (BeginSignInResult) result);
    }

    public final UserAccountActivity activity;
}
