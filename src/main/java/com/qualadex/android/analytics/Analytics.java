package com.qualadex.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.Debug;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * The app's analytics. No analytics service is reached: events, screens and user properties are
 * written to the log (tag "Analytics"), and the custom dimensions and profile properties the app
 * reads back are kept in the preferences file "analytics", e.g. dimension 9, the session count,
 * which {@link #initialize} increments once per run of the application, and 10, the questions
 * answered.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private static final String PREFERENCES = "analytics";

    private static final String KEY_DIMENSION = "dimension_%d";

    private static final String KEY_PROFILE = "profile_%s";

    private static final int DIMENSION_SESSION_COUNT = 9;

    private static Analytics sInstance;

    /**
     * The advertising id sent with API requests; null, as no advertising id service is reached.
     */
    @Nullable
    public AdInfo mAdInfo;

    @Nullable
    private volatile Context mContext;

    public static final class AdInfo {

        public final String id;

        public AdInfo(String id) {
            this.id = id;
        }
    }

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    /**
     * Starts a session for this run of the application: keeps its context and counts the session.
     */
    public static void initialize(@NonNull Context context) {
        Analytics analytics = getInstance();
        analytics.mContext = context.getApplicationContext();
        analytics.incrementCustomDimension(DIMENSION_SESSION_COUNT);
    }

    /**
     * Uses context when the application has not started a session yet.
     */
    private static Analytics getInstance(@NonNull Context context) {
        Analytics analytics = getInstance();
        if (analytics.mContext == null) {
            analytics.mContext = context.getApplicationContext();
        }
        return analytics;
    }

    public static void trackEvent(@NonNull Context context, @NonNull String eventName) {
        getInstance(context).log("event", eventName, null);
    }

    public static void trackEvent(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, ?> properties) {
        getInstance(context).log("event", eventName, properties);
    }

    public static void identify(@NonNull Context context, @Nullable Map<String, ?> traits) {
        getInstance(context).identify(traits);
    }

    public static void incrementCustomDimension(@NonNull Context context, int dimension) {
        getInstance(context).incrementCustomDimension(dimension);
    }

    /**
     * @return The dimension's value, or null when it was never set.
     */
    public static String getLocalyticsDimension(int dimension) {
        return getInstance().get(String.format(Locale.US, KEY_DIMENSION, dimension));
    }

    public void trackEvent(@StringRes int eventResId) {
        trackEvent(eventResId, null);
    }

    public void trackEvent(@StringRes int eventResId, @Nullable Map<String, ?> properties) {
        log("event", getString(eventResId), properties);
    }

    public void tagScreen(@NonNull String screenName) {
        log("screen", screenName, null);
    }

    /**
     * Records the user's traits as profile properties.
     */
    public synchronized void identify(@Nullable Map<String, ?> traits) {
        log("identify", "", traits);
        SharedPreferences preferences = getPreferences();
        if (preferences != null && traits != null) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, ?> trait : traits.entrySet()) {
                editor.putString(String.format(Locale.US, KEY_PROFILE, trait.getKey()), String.valueOf(trait.getValue()));
            }
            editor.apply();
        }
    }

    public synchronized void incrementCustomDimension(int dimension) {
        increment(String.format(Locale.US, KEY_DIMENSION, dimension), 1L);
    }

    public synchronized void incrementProfileProperty(@StringRes int propertyResId, long amount) {
        increment(String.format(Locale.US, KEY_PROFILE, getString(propertyResId)), amount);
    }

    /**
     * @return The dimension as a number, 0 when it was never set or is not a number.
     */
    public int getLocalyticsDimensionAsInt(int dimension) {
        try {
            String value = getLocalyticsDimension(dimension);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes the kept dimensions and profile properties to the log.
     */
    public void syncAnalyticsData() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            log("data", "", new TreeMap<>(preferences.getAll()));
        }
    }

    /**
     * Records the time (seconds) at which the user last reset their progress.
     */
    public synchronized void updateLastResetAt() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            String now = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
            preferences.edit().putString(String.format(Locale.US, KEY_PROFILE, "last_reset_at"), now).apply();
            log("profile", "last_reset_at", null);
        }
    }

    @Nullable
    private SharedPreferences getPreferences() {
        return mContext == null ? null : mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Nullable
    private String get(@NonNull String key) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? null : preferences.getString(key, null);
    }

    private void increment(@NonNull String key, long amount) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        long value;
        try {
            value = Long.parseLong(preferences.getString(key, "0")) + amount;
        } catch (NumberFormatException e) {
            value = amount;
        }
        preferences.edit().putString(key, String.valueOf(value)).apply();
        Debug.v("%s: %d", key, value);
    }

    /**
     * @return The string, or the id itself when there is no context or no such string.
     */
    @NonNull
    private String getString(@StringRes int resId) {
        try {
            return mContext != null ? mContext.getString(resId) : String.valueOf(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }

    private void log(@NonNull String kind, @NonNull String name, @Nullable Map<String, ?> properties) {
        Log.i(TAG, kind + " " + name + (properties == null ? "" : " " + properties));
    }
}
