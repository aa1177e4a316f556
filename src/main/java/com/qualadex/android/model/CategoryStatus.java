package com.qualadex.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;

/**
 * The ids of the quiz statuses that category_states.category_status_id holds. The product vars
 * category_status_id_&lt;name&gt; set them; not started 1, in progress 2 and completed 4 are the
 * defaults.
 */
public final class CategoryStatus {

    private static CategoryStatus sInstance;

    public final int notStarted;

    public final int inProgress;

    public final int completed;

    private CategoryStatus(Context context) {
        notStarted = AssetHelper.loadProductVar(context, "category_status_id_not_started", 1);
        inProgress = AssetHelper.loadProductVar(context, "category_status_id_in_progress", 2);
        completed = AssetHelper.loadProductVar(context, "category_status_id_completed", 4);
    }

    @NonNull
    public static synchronized CategoryStatus getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new CategoryStatus(context.getApplicationContext());
        }
        return sInstance;
    }
}
