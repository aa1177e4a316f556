package com.pelrivo.humansdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pelrivo 3-D SDK's services, which no registry serves. There is no 3-D engine
 * here, so the SDK reports itself invalid on setup, no model is ever downloaded, and a download
 * request fails for each model it names.
 */
public class HKServices {

    private static HKServices instance;

    /**
     * The ids of the models still to download.
     */
    public List<String> downloadIds = new ArrayList<>();

    /**
     * The listener given to {@link #setup(Context, HKServicesInterface)}.
     */
    public HKServicesInterface hkServicesInterface;

    private HKServices() {
    }

    public static synchronized HKServices getInstance() {
        if (instance == null) {
            instance = new HKServices();
        }
        return instance;
    }

    /**
     * Keeps the listener and tells it the SDK is not usable, since no 3-D engine is present.
     */
    public void setup(Context context, HKServicesInterface servicesInterface) {
        hkServicesInterface = servicesInterface;
        servicesInterface.onInvalidSDK();
    }

    /**
     * Whether the model is on the device. Nothing can be downloaded here, so never.
     */
    public boolean modelDownloaded(String modelId) {
        return false;
    }

    /**
     * Downloads the given models. Without a 3-D engine each one fails and is reported to the
     * listener, if there is one.
     */
    public void download(List<String> modelIds) {
        if (hkServicesInterface == null || modelIds == null) {
            return;
        }
        for (String modelId : new ArrayList<>(modelIds)) {
            hkServicesInterface.onModelDownloadError("Model " + modelId + " is not available: no 3-D engine");
        }
    }
}
