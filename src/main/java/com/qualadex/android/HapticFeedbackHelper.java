package com.qualadex.android;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

/**
 * A short vibration on answer taps, which the user can turn off in the profile (on by default).
 */
public final class HapticFeedbackHelper {

    private static final String PREF_HAPTIC_FEEDBACK_ENABLED = "pref_haptic_feedback_enabled";

    private HapticFeedbackHelper() {
    }

    public static boolean isHapticFeedbackSettingsEnabled(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_HAPTIC_FEEDBACK_ENABLED, true);
    }

    public static void setHapticFeedbackSettings(@NonNull Context context, boolean enabled) {
        Debug.v("enabled: %b", enabled);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_HAPTIC_FEEDBACK_ENABLED, enabled).apply();
    }

    /**
     * Vibrates for the given milliseconds, unless the user turned haptic feedback off or the device
     * cannot vibrate.
     */
    public static void performHapticFeedback(@NonNull Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (isHapticFeedbackSettingsEnabled(context) && vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }
}
