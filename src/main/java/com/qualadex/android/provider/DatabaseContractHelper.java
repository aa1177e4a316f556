package com.qualadex.android.provider;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Marks provider URIs with the query parameters the provider reads.
 */
public final class DatabaseContractHelper {

    private static final String CALLER_IS_SYNC_ADAPTER = "caller_is_syncadapter";

    private DatabaseContractHelper() {
    }

    /**
     * Marks a call as made by the sync adapter, e.g. content://…/tags?caller_is_syncadapter=true:
     * the change comes from the server and need not be uploaded again.
     */
    @NonNull
    public static Uri setUriAsCalledFromSyncAdapter(@NonNull Uri uri) {
        return uri.buildUpon().appendQueryParameter(CALLER_IS_SYNC_ADAPTER, "true").build();
    }
}
