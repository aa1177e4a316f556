package com.qualadex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Calendar;

/**
 * The user's daily study goal (questions a day) and its reminder, kept per user in the default
 * preferences. The reminder is a daily alarm that {@link ReminderReceiver} turns into a
 * notification on the study goal channel, unless the day's goal is already met; the start
 * reschedules it every time the app opens.
 */
public final class StudyGoalHelper {

    private static final String PREFS_STUDY_GOAL_X_USER = "prefs_study_goal_%s";

    private static final String PREFS_NOTIFICATION_ENABLED_X_USER = "prefs_study_goal_notification_enabled_%s";

    /**
     * The reminder time, in minutes after midnight.
     */
    private static final String PREFS_NOTIFICATION_TIME_X_USER = "prefs_study_goal_notification_time_%s";

    private static final int DEFAULT_NOTIFICATION_TIME = 19 * 60;

    /**
     * The user profile column of the study goal configuration; the app offers study goals only
     * when the product has that configuration.
     */
    private static final String STUDY_GOAL_COLUMN_NAME = "study_goal";

    private static final String ACTION_STUDY_GOAL_REMINDER = "com.qualadex.realestate.STUDY_GOAL_REMINDER";

    private static final int REQUEST_CODE_REMINDER = 85;

    private static final int NOTIFICATION_ID_REMINDER = 85;

    private StudyGoalHelper() {
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String key(@NonNull Context context, @NonNull String format) {
        return String.format(format, UserHelper.getActiveUser(context));
    }

    /**
     * @return The study goal configuration of the product, or null when it offers none.
     */
    @Nullable
    public static UserProfileConfigurationAsset getStudyGoalConfig(@NonNull Context context) {
        try (Cursor cursor = context.getContentResolver().query(DatabaseContract.UserProfileConfigurations.CONTENT_URI, null,
                "user_profile_column_name=?", new String[]{STUDY_GOAL_COLUMN_NAME}, null)) {
            return cursor != null && cursor.moveToFirst() ? new UserProfileConfigurationAsset(cursor) : null;
        }
    }

    /**
     * @return The active user's goal in questions a day; 0 when not set.
     */
    public static int getUserStudyGoal(@NonNull Context context) {
        return getPreferences(context).getInt(key(context, PREFS_STUDY_GOAL_X_USER), 0);
    }

    /**
     * @param reschedule True to reschedule the reminder, which tells the goal, right away.
     */
    public static void setUserStudyGoal(@NonNull Context context, int goal, boolean reschedule) {
        Debug.v("goal: %d, reschedule: %b", goal, reschedule);
        getPreferences(context).edit().putInt(key(context, PREFS_STUDY_GOAL_X_USER), goal).apply();
        if (reschedule) {
            schedulePushNotification(context);
        }
    }

    public static boolean isNotificationEnabled(@NonNull Context context) {
        return getPreferences(context).getBoolean(key(context, PREFS_NOTIFICATION_ENABLED_X_USER), true);
    }

    public static void setNotificationEnabled(@NonNull Context context, boolean enabled) {
        Debug.v("enabled: %b", enabled);
        getPreferences(context).edit().putBoolean(key(context, PREFS_NOTIFICATION_ENABLED_X_USER), enabled).apply();
        schedulePushNotification(context);
    }

    /**
     * @return Today at the reminder time (7 pm unless the user chose another).
     */
    @NonNull
    public static Calendar getNotificationTime(@NonNull Context context) {
        int minutes = getPreferences(context).getInt(key(context, PREFS_NOTIFICATION_TIME_X_USER), DEFAULT_NOTIFICATION_TIME);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Stores the reminder time; {@link #schedulePushNotification} applies it.
     */
    public static void setNotificationTime(@NonNull Context context, int hourOfDay, int minute) {
        Debug.v("hourOfDay: %d, minute: %d", hourOfDay, minute);
        getPreferences(context).edit().putInt(key(context, PREFS_NOTIFICATION_TIME_X_USER), hourOfDay * 60 + minute).apply();
    }

    private static PendingIntent getReminderIntent(@NonNull Context context) {
        Intent intent = new Intent(context, ReminderReceiver.class).setAction(ACTION_STUDY_GOAL_REMINDER);
        return PendingIntent.getBroadcast(context, REQUEST_CODE_REMINDER, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Replaces the daily reminder: at the next reminder time and then every day, while a user is
     * signed in and has the reminder enabled; otherwise it is cancelled.
     */
    public static void schedulePushNotification(@NonNull Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = getReminderIntent(context);
        alarmManager.cancel(reminder);
        boolean enabled = UserHelper.getActiveUser(context) > 0 && isNotificationEnabled(context);
        Calendar time = getNotificationTime(context);
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        Debug.v("enabled: %b, time: %s", enabled, time.getTime());
        if (enabled) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
        }
    }

    /**
     * Asks the user to turn notifications on for the reminder: the app's notifications (and the
     * Android 13 permission) when they are off, else the study goal channel.
     */
    public static void promptUserToEnableNotifications(@NonNull Activity activity) {
        Debug.v();
        DialogInterface.OnClickListener enableListener = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                ? new StudyGoalContextDialogListener(activity) : new StudyGoalActivityDialogListener(activity);
        new CustomDialogFragment.Builder(activity)
                .setIcon(R.drawable.ic_notifications_general)
                .setIconHeight(R.dimen.dialog_ic_notifications_height)
                .setTitle(R.string.turn_on_notifications)
                .setSubTitle(R.string.modal_config_push_notification_dashboard)
                .setPositiveButton(R.string.turn_on_notifications, enableListener)
                .setNeutralButton(R.string.not_now, new StudyGoalDismissDialogListener())
                .create()
                .show();
    }

    /**
     * The app's notifications are off: asks for the permission or opens the app's notification
     * settings.
     */
    public static void onActivityDialogClicked(@NonNull Activity activity, @NonNull DialogInterface dialog, int which) {
        Debug.v();
        dialog.dismiss();
        NotificationHelper.startNotificationsRequest(activity, null);
    }

    /**
     * Only the study goal channel is off: opens its settings.
     */
    public static void onContextDialogClicked(@NonNull Context context, @NonNull DialogInterface dialog, int which) {
        Debug.v();
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannels(context);
            try {
                context.startActivity(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, NotificationHelper.CHANNEL_STUDY_GOAL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                Debug.v(e);
            }
        }
    }

    public static void onDismissDialogClicked(@NonNull DialogInterface dialog, int which) {
        Debug.v();
        dialog.dismiss();
    }

    /**
     * @return How many questions the active user answered since midnight.
     */
    private static int countQuestionsAnsweredToday(@NonNull Context context) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        try (Cursor cursor = context.getContentResolver().query(DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"COUNT(*)"},
                "deleted=0 AND mobile_created_at>=?", new String[]{String.valueOf(midnight.getTimeInMillis())}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Posts the study reminder when the alarm goes off, telling how many questions are left of
     * the day's goal; nothing when the goal is met, the reminder is off or no user is signed in.
     * The manifest declares it (not exported).
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            int goal = getUserStudyGoal(context);
            int left = goal - countQuestionsAnsweredToday(context);
            Debug.v("goal: %d, left: %d", goal, left);
            if (UserHelper.getActiveUser(context) <= 0 || !isNotificationEnabled(context) || goal > 0 && left <= 0) {
                return;
            }
            NotificationManagerCompat notificationManager = NotificationHelper.createChannels(context);
            if (!notificationManager.areNotificationsEnabled()) {
                return;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_STUDY_GOAL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.daily_study_goal))
                    .setContentText(goal > 0 ? context.getResources().getQuantityString(R.plurals.study_goal_reminder_text, left, left)
                            : context.getString(R.string.study_goal_reminder))
                    .setAutoCancel(true);
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE_REMINDER, launchIntent, PendingIntent.FLAG_IMMUTABLE));
            }
            notificationManager.notify(NOTIFICATION_ID_REMINDER, builder.build());
        }
    }
}
