package com.qualadex.android.fragment;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qualadex.android.Debug;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * The callback of a {@link FlashcardBackFragment}'s request for the flashcard's answer statistics.
 * Its result is posted to the fragment's handler ({@link FlashcardBackLoadRunnable} with the
 * statistics, {@link FlashcardBackRefreshRunnable} on failure), so it reaches the fragment after
 * the current frame. This is the one copy of that callback; the fragment itself holds no anonymous
 * class, so this name stays free for it.
 */
final class FlashcardBackStatsCallback implements NetworkClient.Callback {

    final FlashcardBackFragment fragment;

    FlashcardBackStatsCallback(@NonNull FlashcardBackFragment fragment) {
        this.fragment = fragment;
    }

    static void invokeStatsSuccess(@NonNull FlashcardBackStatsCallback owner, @NonNull FlashcardMetaDataAsset metaData) {
        owner.fragment.onStatsLoaded(metaData);
    }

    static void invokeStatsFailed(@NonNull FlashcardBackStatsCallback owner) {
        owner.fragment.onStatsLoaded(new FlashcardMetaDataAsset());
    }

    @Override
    public void success(Response response) {
        FlashcardMetaDataAsset metaData = null;
        try {
            metaData = new Gson().fromJson(response.content, FlashcardMetaDataAsset.class);
        } catch (JsonParseException e) {
            Debug.v(e);
        }
        if (metaData == null) {
            failed(response);
            return;
        }
        metaData.successful = true;
        fragment.post(new FlashcardBackLoadRunnable(this, metaData));
    }

    @Override
    public void failed(Response response) {
        Debug.v("status: %d", response.status);
        fragment.post(new FlashcardBackRefreshRunnable(this));
    }
}
