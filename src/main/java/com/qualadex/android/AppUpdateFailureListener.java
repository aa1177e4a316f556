/*
 * Task failure callback that keeps an AppUpdateService and the JobParameters of the running job
 * from construction. When the task fails, it passes both, with the exception, to the static
 * AppUpdateService.onUpdateInfoFailure.
 */
package com.qualadex.android;

import android.app.job.JobParameters;

import com.google.android.gms.tasks.OnFailureListener;

public final class AppUpdateFailureListener implements OnFailureListener {
    public final AppUpdateService appUpdateService;
    public final JobParameters jobParameters;

    public AppUpdateFailureListener(AppUpdateService appUpdateService, JobParameters jobParameters) {
        this.appUpdateService = appUpdateService;
        this.jobParameters = jobParameters;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        AppUpdateService.onUpdateInfoFailure(this.appUpdateService, this.jobParameters, exc);
    }
}
