/*
 * Called when a task completes, whether it succeeded or failed. It hands the Task to
 * handleSavePasswordTask with the captured user account activity, which inspects the outcome.
 */
package com.qualadex.android.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UserAccountTaskCompleteListener implements OnCompleteListener {
    public UserAccountTaskCompleteListener(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onComplete(Task task) {
        UserAccountActivity.handleSavePasswordTask(activity, task);
    }

    public final UserAccountActivity activity;
}
