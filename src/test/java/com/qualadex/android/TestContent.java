package com.qualadex.android;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.List;

/**
 * Stored content for the tests: the insert operations of an asset as the API sends it, or of a
 * plain row, both written as the sync adapter writes them.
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
}
