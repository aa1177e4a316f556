/*
 * Hands the exception from a failed task to UserAccountActivity.logNoGoogleAccountsFound and keeps
 * no state of its own.
 */
package com.qualadex.android.activity;

import com.google.android.gms.tasks.OnFailureListener;

public final class LoggingFailureListener implements OnFailureListener {
    public LoggingFailureListener() {
    }

    @Override
    public final void onFailure(Exception exception) {
        UserAccountActivity.logNoGoogleAccountsFound(exception);
    }
}
