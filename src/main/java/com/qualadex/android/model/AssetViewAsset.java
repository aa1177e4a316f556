package com.qualadex.android.model;

import com.google.gson.annotations.Expose;

/**
 * How often an asset was viewed, as the API embeds it in an asset description.
 */
public class AssetViewAsset {

    @Expose
    public long total_views;
}
