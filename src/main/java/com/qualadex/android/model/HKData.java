package com.qualadex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The HumanKit (3-D anatomy) metadata of an "application/humankit" attachment, parsed from its
 * content_meta JSON.
 */
public class HKData {

    @Expose
    @SerializedName("content_title")
    private String contentTitle;

    @Expose
    @SerializedName("content_thumbnail_url")
    private String contentThumbnailUrl;

    public String getContentThumbnailUrl() {
        return contentThumbnailUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }
}
