package com.qualadex.android.network;

import com.qualadex.android.model.Asset;

import java.util.ArrayList;

/**
 * The assets a download returned, and whether the download succeeded.
 */
public class AssetData {

    public boolean successful;

    public ArrayList<Asset> assets = new ArrayList<>();
}
