/*
 * Task success callback for an update-info lookup that keeps the service, a Context and the job's
 * JobParameters from construction, then passes them with the result to the static
 * AppUpdateService.onUpdateInfoSuccess.
 */
package com.qualadex.android;

import android.app.job.JobParameters;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class AppUpdateInfoListener implements OnSuccessListener {
    public final AppUpdateService appUpdateService;
    public final Context context;
    public final JobParameters jobParameters;

    public AppUpdateInfoListener(AppUpdateService appUpdateService, Context context, JobParameters jobParameters) {
        this.appUpdateService = appUpdateService;
        this.context = context;
        this.jobParameters = jobParameters;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The listener is raw-typed, so the result arrives as Object and is cast; a task yielding
        // anything other than AppUpdateInfo throws ClassCastException here.
        AppUpdateService.onUpdateInfoSuccess(this.appUpdateService, this.context, this.jobParameters, (AppUpdateInfo) obj);
    }
}
