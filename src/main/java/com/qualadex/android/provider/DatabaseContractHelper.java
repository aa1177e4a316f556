package com.qualadex.android.provider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

/**
 * Marks provider URIs with the query parameters the provider reads, and keeps the id of the
 * active user, to whom the provider scopes the users' states.
 */
public final class DatabaseContractHelper {

    /**
     * Default-preferences key of the active user's id (UserHelper.setActiveUser stores it).
     */
    public static final String PREF_ACTIVE_USER_ID = "pref_active_user_id";

    static final String CALLER_IS_SYNC_ADAPTER = "caller_is_syncadapter";

    static final String OVERRIDE_USER_ID = "override_user_id";

    static final String PREVIEWER_ALLOWED = "previewer_allowed";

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

    /**
     * Reads (or writes) the states of the given user instead of the active user's.
     */
    @NonNull
    public static Uri addOverrideUserId(@NonNull Uri uri, @NonNull String userId) {
        return uri.buildUpon().appendQueryParameter(OVERRIDE_USER_ID, userId).build();
    }

    /**
     * Whether content that is not published yet (unpublished categories, hidden product
     * associations) is read too. Without the flag only previewers see it.
     */
    @NonNull
    public static Uri addPreviewerAllowedFlag(@NonNull Uri uri, boolean allowed) {
        return uri.buildUpon().appendQueryParameter(PREVIEWER_ALLOWED, String.valueOf(allowed)).build();
    }

    /**
     * @return The active user's id, or 0 when no user is signed in.
     */
    public static int getActiveUserId(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_ACTIVE_USER_ID, 0);
    }
}
