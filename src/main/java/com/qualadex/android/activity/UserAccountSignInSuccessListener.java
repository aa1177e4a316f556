/*
 * Handles a successful Play services task by casting its untyped result to BeginSignInResult and
 * passing it to UserAccountActivity.launchOneTapSignUp; a result of another type throws
 * ClassCastException.
 */
package com.qualadex.android.activity;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;

public final class UserAccountSignInSuccessListener implements OnSuccessListener {

    public final UserAccountActivity activity;

    public UserAccountSignInSuccessListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        UserAccountActivity.launchOneTapSignUp(activity, (BeginSignInResult) result);
    }
}
