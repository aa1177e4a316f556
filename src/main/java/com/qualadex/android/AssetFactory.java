package com.qualadex.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.ResponseAssetDeserializer;
import com.qualadex.android.model.ResponseData;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns the API's JSON into assets, and saves the states the user changes. Parsing follows
 * ResponseAssetDeserializer: records under "records" (with meta.total_records) or under the first
 * segment of the asset's @Api path, a bare array, or else a single object.
 */
public final class AssetFactory {

    private static AssetFactory sInstance;

    private final Context mContext;

    /**
     * One thread, so states are saved in the order they were changed.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private AssetFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AssetFactory getInstance(@NonNull Context context) {
        synchronized (AssetFactory.class) {
            if (sInstance == null) {
                sInstance = new AssetFactory(context);
            }
            return sInstance;
        }
    }

    /**
     * @return The first asset of the response, or null when it holds none (see
     * createAssetsFromResponse).
     */
    @Nullable
    public static <T extends Asset> T createAssetFromResponse(@NonNull Class<T> assetClass, @Nullable String json) {
        ArrayList<T> assets = createAssetsFromResponse(assetClass, json).assets;
        return assets.isEmpty() ? null : assets.get(0);
    }

    /**
     * A missing body, JSON null, a body that is not JSON and an error body such as
     * {"errors":["Email taken"]} give no assets rather than an exception, so a caller's empty or
     * null check treats them as a failed request.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Asset> ResponseData<T> createAssetsFromResponse(@NonNull Class<T> assetClass, @Nullable String json) {
        ResponseData<T> responseData = null;
        if (json != null) {
            try {
                JsonElement jsonElement = JsonParser.parseString(json);
                if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("errors")) {
                    Debug.v("errors: %s", jsonElement.getAsJsonObject().get("errors"));
                } else {
                    responseData = new GsonBuilder()
                            .registerTypeAdapter(ResponseData.class, new ResponseAssetDeserializer(assetClass))
                            .create()
                            .fromJson(jsonElement, ResponseData.class);
                }
            } catch (JsonParseException e) {
                Debug.w(e);
            }
        }
        return responseData != null ? responseData : new ResponseData<>();
    }

    /**
     * Saves the state in the content provider in the background. The state stays unsynced, so the
     * next state upload sends it to the server.
     */
    public void startStateTask(@NonNull BaseState state) {
        mExecutor.execute(() -> AssetHelper.saveState(mContext, state));
    }
}
