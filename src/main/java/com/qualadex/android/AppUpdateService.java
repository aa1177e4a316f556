/*
 * Checks once a day whether Play offers an app update and, if so, posts a notification that opens
 * the app. onStartJob only starts an asynchronous query. Play's answer arrives in a success or
 * failure listener, which calls onUpdateInfoSuccess or onUpdateInfoFailure, and each of those ends
 * the job. NOTIFICATION_ID ties together the posted notification, its PendingIntent and the later
 * cancel in notificationClicked.
 */
package com.qualadex.android;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The daily app-update check that App schedules: asks Play whether an update is available and,
 * when one is, posts a notification that opens the app with the update action. The home screen
 * then runs the flexible in-app update.
 */
public class AppUpdateService extends JobService {

    public static final String ACTION_APP_UPDATE_PUSH_NOTIFICATION = "com.qualadex.realestate.app_update_push_notification";

    /**
     * Used as the notify id, the PendingIntent request code and the cancel id, so all three must
     * stay equal for notificationClicked to remove the right notification.
     */
    private static final int NOTIFICATION_ID = 8001;

    /**
     * App looks up a pending job by this id before scheduling, so the periodic job is created only
     * once. Job ids and notification ids do not share a namespace, so the equal value with
     * NOTIFICATION_ID is harmless.
     */
    public static final int JOB_ID = 8001;

    @Override
    public boolean onStartJob(JobParameters params) {
        Debug.v();
        AppUpdateManagerFactory.create(this).getAppUpdateInfo()
                .addOnSuccessListener(new AppUpdateInfoListener(this, this, params))
                .addOnFailureListener(new AppUpdateFailureListener(this, params));
        // The job finishes when Play answers.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped before Play answers is not retried; the next daily run checks
        // again.
        return false;
    }

    /**
     * Posts the update notification when Play has an update, then ends the job.
     */
    public static void onUpdateInfoSuccess(@NonNull AppUpdateService service, @NonNull Context context, @Nullable JobParameters params,
                                           @NonNull AppUpdateInfo appUpdateInfo) {
        Debug.v("updateAvailability: %d", appUpdateInfo.updateAvailability());
        // Any other availability, such as no update or one already in progress, posts nothing. So
        // does a disabled general channel. The job still finishes below.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && NotificationHelper.isGeneralChannelEnabled(context)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // then no notification is shown.
            if (intent != null) {
                intent.setAction(ACTION_APP_UPDATE_PUSH_NOTIFICATION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_UPDATE_CURRENT replaces an earlier intent with the same request code.
                // Android 12 and later require an explicit mutability flag.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String appName = context.getString(R.string.app_name);
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,
                        new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_GENERAL)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(appName)
                                .setContentText(context.getString(R.string.app_update_available, appName))
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .build());
            }
        }
        // Every path ends here with no reschedule, which releases the job whether or not an update
        // was found.
        service.jobFinished(params, false);
    }

    public static void onUpdateInfoFailure(@NonNull AppUpdateService service, @Nullable JobParameters params, @NonNull Exception exception) {
        Debug.v("exception: %s", exception);
        service.jobFinished(params, false);
    }

    /**
     * The user opened the app from the update notification: it is taken away.
     */
    public static void notificationClicked(@NonNull Context context, @NonNull Intent intent) {
        Debug.v("intent: %s", intent);
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
