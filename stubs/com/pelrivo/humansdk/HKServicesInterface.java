package com.pelrivo.humansdk;

/**
 * Stand-in for the pelrivo 3-D SDK's service listener, which no registry serves: it hears whether
 * the SDK was accepted and how model downloads went.
 */
public interface HKServicesInterface {

    void onInvalidSDK();

    void onValidSDK();

    void onModelDownloadError(String error);

    void onModelDownloaded(String modelId, Integer index, Integer total);

    void onModelsLoaded();

    /**
     * Reports one downloaded model without its place in a batch. Does nothing unless overridden.
     */
    default void onModelDownloaded(String modelId) {
    }
}
