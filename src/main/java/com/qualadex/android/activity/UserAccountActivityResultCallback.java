/*
 * Casts an activity result to ActivityResult and forwards it with the captured user account
 * activity to onOneTapResult, so a launcher registered with this callback routes its result there.
 */
package com.qualadex.android.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserAccountActivityResultCallback implements ActivityResultCallback {
    public UserAccountActivityResultCallback(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        UserAccountActivity.onOneTapResult(activity, (ActivityResult) result);
    }

    public final UserAccountActivity activity;
}
