package com.qualadex.android;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.user.UserLogin;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored content for the tests: an asset as the API sends it, or a plain row, both written as the
 * sync adapter writes them, either as insert operations for a batch or into the store at once.
 */
public final class TestContent {

    private TestContent() {
    }

    public static void add(List<ContentProviderOperation> operations, Class<? extends Asset> type, String json) {
        Asset asset = AssetFactory.createAssetFromResponse(type, json);
        operations.addAll(((BaseAsset) asset).createInsertDatabaseOperations());
    }

    public static void insert(List<ContentProviderOperation> operations, Uri uri, Object... columnsAndValues) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri));
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            builder.withValue((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        operations.add(builder.build());
    }

    public static void add(Context context, Class<? extends Asset> type, String json) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, type, json);
        context.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
    }

    public static void insert(Context context, Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        context.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri), values);
    }

    /**
     * Signs the user in at the API stand-in (the setting qualadex.api.host points the app at it)
     * and stores them as the active user, as the sign-in screen does.
     */
    public static UserAsset signIn(Context context, String email, String password) {
        UserAsset login = new UserAsset();
        login.setEmail(email);
        login.setPassword(password);
        UserAsset user = AssetFactory.createAssetFromResponse(UserAsset.class, new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.POST)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/sessions")
                .setRequestBody(new UserLogin(login).toString())
                .buildAndRunSynchronously().content);
        AssetHelper.saveUser(context, user);
        UserHelper.setActiveUser(context, user.getId());
        return user;
    }

    /**
     * Waits, at most 30 s, while a content sync (started by a sign-in, a questionnaire's end or the
     * splash loader) still downloads on SyncUtils' own thread, so that it ends before the test
     * stops the API stand-in and before the next test's Application.
     */
    public static void awaitContentSync() throws InterruptedException {
        for (int i = 0; i < 600 && SyncUtils.isSyncRunning(); i++) {
            Thread.sleep(50);
        }
    }
}
