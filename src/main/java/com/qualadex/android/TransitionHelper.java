package com.qualadex.android;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The user's transitions from one classification to the next (e.g. from student to licensee):
 * the questionnaire that makes one, and the dashboard it leads to.
 */
public final class TransitionHelper {

    private static TransitionHelper sInstance;

    private TransitionHelper() {
    }

    @NonNull
    public static synchronized TransitionHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            Debug.v(context);
            sInstance = new TransitionHelper();
        }
        return sInstance;
    }

    /**
     * Opens the home screen on the dashboard a completed transition leads to.
     */
    public void openDashboard(@NonNull Activity activity, int dashboardId) {
        Debug.v("dashboardId: %d", dashboardId);
        CatalogHelper.openDashboard(activity, dashboardId);
    }
}
