/*
 * Receives a launched activity's result, casts it to ActivityResult and forwards it with the
 * captured search activity to onVoiceSearchResult. A result of any other type fails the cast.
 */
package com.qualadex.android.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SearchActivityResultCallback implements ActivityResultCallback {
    public SearchActivityResultCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        SearchActivity.onVoiceSearchResult(activity, (ActivityResult) result);
    }

    public final SearchActivity activity;
}
