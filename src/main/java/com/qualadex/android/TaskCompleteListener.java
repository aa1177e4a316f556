/*
 * Stateless Task completion listener that hands the finished task, whether it succeeded or failed,
 * to Utils.onTaskCompleted.
 */
package com.qualadex.android;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    @Override
    public final void onComplete(final Task completeTask) {
        Utils.onTaskCompleted(completeTask);
    }
}
