/*
 * Reads the answered-question counts through the content resolver on a background thread and
 * returns the map as given; nothing is cached, so every start reruns the query.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;

import java.util.HashMap;

/**
 * Loads the active user's counts of questions answered (see AssetHelper.loadQuestionsAnsweredCounts).
 */
public class UserMetricsLoader extends AsyncTaskLoader<HashMap<String, Integer>> {

    public UserMetricsLoader(@NonNull Context context) {
        super(context);
    }

    /**
     * Forcing a load on each start means returning to the screen shows counts changed since the
     * last load.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public HashMap<String, Integer> loadInBackground() {
        HashMap<String, Integer> questionCounts = AssetHelper.loadQuestionsAnsweredCounts(getContext().getContentResolver(), null);

        Debug.v("questionCounts: %s", questionCounts);

        return questionCounts;
    }
}
