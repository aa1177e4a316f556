/*
 * Fetches one catalog page's social-proof entries from the backend on a loader thread and returns
 * them sorted by their order field. The constructor takes the navigation item from the argument
 * bundle. loadInBackground uses that item's resource id to build a GET request for the active
 * user, runs it synchronously and parses a successful response into SocialProofItem objects, which
 * are also Parcelable.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.annotations.Expose;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatalogPageSocialProofLoader extends AsyncTaskLoader<List<CatalogPageSocialProofLoader.SocialProofItem>> {

    /**
     * Positional format for the page path: a resource id of 42 gives
     * /catalog_page_social_proofs/42, which is appended to the base URL.
     */
    private static final String SOCIAL_PROOF_ENDPOINT = "/catalog_page_social_proofs/%1$d";

    /**
     * Set only from the constructor's bundle; loadInBackground reads its resource id, so it must
     * be present when a load runs.
     */
    private NavigationItemAsset mNavigationItemAsset;

    public CatalogPageSocialProofLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        Debug.v("args: %s", args);

        if (args != null) {
            mNavigationItemAsset = args.getParcelable("key_navigation_item_asset");
        }
    }

    @Override
    public List<SocialProofItem> loadInBackground() {
        Debug.v();

        // Starts empty, so a failed response or a parse that throws still yields an empty,
        // non-null list.
        List<SocialProofItem> socialProofItems = new ArrayList<>();

        Context context = getContext();
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        // Make network call
        final String url = "https://backend.example/api/v3";

        // Blocks this background thread until the response arrives, so no callback is needed.
        final Response response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.GET)
                .setUserAsset(userAsset)
                .setUrl(url + String.format(Locale.getDefault(), SOCIAL_PROOF_ENDPOINT,
                        mNavigationItemAsset.getResourceId()))
                .buildAndRunSynchronously();

        Debug.v("response: %s", response);

        if (response.successful) {
            try {
                socialProofItems
                        = AssetFactory.createAssetsFromResponse(SocialProofItem.class, response.content).assets;
                // Sorts in place by ascending order; if this throws, the parsed but unsorted list
                // is still returned.
                socialProofItems.sort(CatalogPageSocialProofLoader::compareByOrder);
            } catch (Exception e) {
                Debug.v(e);
            }
        }

        Debug.v("socialProofItems: %s", socialProofItems);

        return socialProofItems;
    }

    public static int compareByOrder(SocialProofItem socialProofItem1,
                                     SocialProofItem socialProofItem2) {
        // Integer.compare cannot overflow the way subtracting the two values can. With orders 3
        // and 1 it returns a positive value, so the item with order 1 sorts first.
        return Integer.compare(socialProofItem1.order, socialProofItem2.order);
    }

    public static class SocialProofItem extends Asset {

        /**
         * Reads fields in the same sequence writeToParcel writes them (display_name, value, then
         * order); changing one side without the other misaligns the data.
         */
        protected SocialProofItem(Parcel in) {
            display_name = in.readString();
            value = in.readString();
            order = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(display_name);
            dest.writeString(value);
            dest.writeInt(order);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Expose
        public String display_name;

        @Expose
        public String value;

        @Expose
        public int order;

        public static final Parcelable.Creator<SocialProofItem> CREATOR = new Parcelable.Creator<SocialProofItem>() {
            @Override
            public SocialProofItem createFromParcel(Parcel in) {
                return new SocialProofItem(in);
            }

            @Override
            public SocialProofItem[] newArray(int size) {
                return new SocialProofItem[size];
            }
        };
    }
}
