package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.Locale;

/**
 * Runs the app's guided tours once per user. A tour's progress is kept in the default preferences
 * under keys unique to the tour and the user: the last step shown, and for tours that run once
 * per screen the resource ids already toured. clearUniqueKeys removes them, so the tour runs again.
 */
public final class TourHelper {

    private static final String PREF_TOUR = "prefs_tour_%s_user_%d";

    private static final String STEP = "_step";

    private static final String RESOURCE = "_resource_%d";

    /**
     * Told when a tour the listener started is dismissed.
     */
    public interface TourInterface {
        void onDismiss();
    }

    private TourHelper() {
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String prefix(@NonNull String tourName, int userId) {
        return String.format(Locale.US, PREF_TOUR, tourName, userId);
    }

    /**
     * @return True the first time the active user reaches the tour for the resource (e.g. a
     * category); the resource then counts as toured.
     */
    public static boolean isTourEnabled(@NonNull Context context, @NonNull String tourName, int resourceId) {
        String key = prefix(tourName, UserHelper.getActiveUser(context)) + String.format(Locale.US, RESOURCE, resourceId);
        boolean enabled = !getPreferences(context).getBoolean(key, false);
        Debug.v("key: %s, enabled: %b", key, enabled);
        if (enabled) {
            getPreferences(context).edit().putBoolean(key, true).apply();
        }
        return enabled;
    }

    /**
     * Forgets the user's progress in the tour, so every step and resource is toured again.
     */
    public static void clearUniqueKeys(@NonNull Context context, @NonNull String tourName, int userId) {
        String prefix = prefix(tourName, userId) + "_";
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String key : getPreferences(context).getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Shows the step of the tour as a dialog when the user has seen the step before it (step 1
     * needs none) and not this one; again shows it also when it was seen. Its button opens
     * actionItem, or else the navigation destination the step points at; without either it
     * only closes the dialog.
     */
    public static void checkForTour(@NonNull Context context, @NonNull String tourName, String title, String text,
            @Nullable NavigationItemAsset actionItem, @Nullable String destination, boolean again, int step) {
        String key = prefix(tourName, UserHelper.getActiveUser(context)) + STEP;
        int lastStep = getPreferences(context).getInt(key, 0);
        Debug.v("tour: %s, step: %d, lastStep: %d", tourName, step, lastStep);
        if (lastStep != step - 1 && !(again && lastStep >= step - 1)) {
            return;
        }
        getPreferences(context).edit().putInt(key, Math.max(lastStep, step)).apply();

        NavigationItemAsset target = actionItem;
        if (target == null && destination != null) {
            target = new NavigationItemAsset(0, destination);
        }
        final NavigationItemAsset navigationItemAsset = target;
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context)
                .setTitle(title)
                .setSubTitle(text);
        if (navigationItemAsset != null) {
            String buttonText = actionItem != null ? actionItem.getName() : context.getString(R.string.view);
            builder.setPositiveButton(buttonText, (dialogInterface, which) -> {
                dialogInterface.dismiss();
                FragmentFactory.setFragment((Activity) context, navigationItemAsset);
            });
        } else {
            builder.setPositiveButton(R.string.okay, (dialogInterface, which) -> dialogInterface.dismiss());
        }
        builder.create().show();
    }
}
