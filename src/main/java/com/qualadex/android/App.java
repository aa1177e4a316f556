package com.qualadex.android;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.qualadex.android.analytics.Analytics;

import java.util.concurrent.TimeUnit;

/**
 * The application class, which the manifest names; Debug uses its name as the log tag. Each run
 * of the app starts an analytics session and schedules the daily app-update check unless it is
 * pending already.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.v();
        Analytics.initialize(this);
        JobScheduler jobScheduler = getSystemService(JobScheduler.class);
        if (jobScheduler.getPendingJob(AppUpdateService.JOB_ID) == null) {
            jobScheduler.schedule(new JobInfo.Builder(AppUpdateService.JOB_ID, new ComponentName(this, AppUpdateService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(TimeUnit.DAYS.toMillis(1)).build());
        }
    }
}
