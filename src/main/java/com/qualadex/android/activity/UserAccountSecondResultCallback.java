/*
 * Casts an activity result to ActivityResult and forwards it with the captured user account
 * activity to onSaveCredentialsResult, so a launcher registered with this callback routes its
 * result there.
 */
package com.qualadex.android.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserAccountSecondResultCallback implements ActivityResultCallback {
    public UserAccountSecondResultCallback(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        UserAccountActivity.onSaveCredentialsResult(activity, (ActivityResult) result);
    }

    public final UserAccountActivity activity;
}
