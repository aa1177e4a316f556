/*
 * Handles a failed Play services task by passing the held activity, the email captured at
 * construction and the failure's exception to UserAccountActivity.attemptOneTapSignUp.
 */
package com.qualadex.android.activity;

import com.google.android.gms.tasks.OnFailureListener;

public final class UserAccountSignInFailureListener implements OnFailureListener {

    public final UserAccountActivity activity;
    public final String email;

    public UserAccountSignInFailureListener(UserAccountActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onFailure(Exception exception) {
        UserAccountActivity.attemptOneTapSignUp(activity, email, exception);
    }
}
