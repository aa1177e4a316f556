package com.qualadex.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

/**
 * The app's notification channels (general, which carries the question of the day, study goal
 * and assistant), whether the user lets them through, and the modal that asks the user to turn
 * notifications on: once on the dashboard, and at most once per cool-down anywhere.
 */
public final class NotificationHelper {

    public static final String CHANNEL_GENERAL = "hlt_notification_channel_general";

    public static final String CHANNEL_STUDY_GOAL = "hlt_notification_channel_study_goal";

    public static final String CHANNEL_ASSISTANT = "hlt_notification_channel_assistant";

    private static final String PREF_ELIGIBLE_FOR_DASHBOARD_MODAL = "prefs_notification_modal_dashboard_eligible";

    private static final String PREF_MODAL_SHOWN_AT = "prefs_notification_modal_shown_at";

    private static final String PREF_PERMISSION_REQUESTED = "prefs_notification_permission_requested";

    private static final long MODAL_COOL_DOWN = TimeUnit.DAYS.toMillis(7);

    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 84;

    private NotificationHelper() {
    }

    /**
     * Creates the app's channels; creating an existing channel only updates its name.
     */
    @NonNull
    static NotificationManagerCompat createChannels(@NonNull Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        String[] channelIds = {CHANNEL_GENERAL, CHANNEL_STUDY_GOAL, CHANNEL_ASSISTANT};
        int[] names = {R.string.notification_channel_general, R.string.notification_channel_study_goal, R.string.notification_channel_assistant};
        for (int i = 0; i < channelIds.length; i++) {
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelIds[i], NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(context.getString(names[i]))
                    .build());
        }
        return manager;
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return Whether the app may post notifications at all (the Android 13 permission included).
     */
    public static boolean areNotificationsEnabled(@NonNull Context context) {
        boolean permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        return permitted && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static boolean isChannelEnabled(@NonNull Context context, @NonNull String channelId) {
        NotificationManagerCompat manager = createChannels(context);
        NotificationChannelCompat channel = manager.getNotificationChannelCompat(channelId);
        boolean enabled = areNotificationsEnabled(context)
                && (channel == null || channel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE);
        Debug.v("channelId: %s, enabled: %b", channelId, enabled);
        return enabled;
    }

    public static boolean isAssistantChannelEnabled(@NonNull Context context) {
        return isChannelEnabled(context, CHANNEL_ASSISTANT);
    }

    public static boolean isGeneralChannelEnabled(@NonNull Context context) {
        return isChannelEnabled(context, CHANNEL_GENERAL);
    }

    public static boolean isStudyGoalChannelEnabled(@NonNull Context context) {
        return isChannelEnabled(context, CHANNEL_STUDY_GOAL);
    }

    /**
     * @return Whether the dashboard may still show the modal; it may until it has shown it once.
     */
    public static boolean isEligibleForDashboardNotificationModal(@NonNull Context context) {
        return getPreferences(context).getBoolean(PREF_ELIGIBLE_FOR_DASHBOARD_MODAL, true);
    }

    public static void setEligibleForDashboardNotificationModal(@NonNull Context context, boolean eligible) {
        getPreferences(context).edit().putBoolean(PREF_ELIGIBLE_FOR_DASHBOARD_MODAL, eligible).apply();
    }

    /**
     * @return Whether the modal may show again: it never showed, or it showed over 7 days ago.
     */
    public static boolean isNotificationModalCoolDownFinished(@NonNull Context context) {
        long shownAt = getPreferences(context).getLong(PREF_MODAL_SHOWN_AT, 0L);
        return System.currentTimeMillis() - shownAt >= MODAL_COOL_DOWN;
    }

    /**
     * Starts the cool-down: the modal has just been shown.
     */
    public static void updateNotificationModalCoolDownState(@NonNull Context context) {
        getPreferences(context).edit().putLong(PREF_MODAL_SHOWN_AT, System.currentTimeMillis()).apply();
    }

    /**
     * Ends the cool-down, once the user has agreed to turn notifications on.
     */
    public static void resetNotificationModalCoolDown(@NonNull Context context) {
        getPreferences(context).edit().remove(PREF_MODAL_SHOWN_AT).apply();
    }

    /**
     * Lets the user turn notifications on: asks for the Android 13 permission the first time,
     * else opens the system settings of the channel, or of all the app's notifications when
     * channelId is null or notifications are off as a whole.
     */
    public static void startNotificationsRequest(@NonNull Activity activity, @Nullable String channelId) {
        Debug.v("channelId: %s", channelId);
        createChannels(activity);
        SharedPreferences preferences = getPreferences(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !preferences.getBoolean(PREF_PERMISSION_REQUESTED, false)) {
            preferences.edit().putBoolean(PREF_PERMISSION_REQUESTED, true).apply();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATIONS);
            return;
        }
        String packageName = activity.getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        } else if (channelId != null && areNotificationsEnabled(activity)) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        }
        activity.startActivity(intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName));
    }
}
