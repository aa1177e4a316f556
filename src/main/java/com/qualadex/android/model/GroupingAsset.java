/*
 * Maps a grouping between cursor rows, ContentValues written through the Groupings content URI,
 * and Parcels. The two id arrays are stored in the database as comma-separated text, for example
 * {4, 9} as "4,9", and in Parcels as int arrays. The assets list is never stored or parceled: it
 * is empty after a cursor or Parcel read, and only the copy constructor carries it over.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A named group of content of a grouping type: "Quiz" and "Case Study" groupings list quizzes and
 * case studies, a progress or custom quiz grouping lists category types, and the tabs of an asset
 * tray are the groupings whose parent is the tray's grouping, each listing its topics. The id lists
 * are stored comma-separated; assets holds the records a loader fetched for the grouping.
 */
@Api(path = "groupings")
public class GroupingAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("grouping_type")
    private String groupingType;

    @Expose
    @SerializedName("asset_association_display_type")
    private String assetAssociationDisplayType;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    /**
     * Starts empty instead of null; toText still handles null and stores it as "".
     */
    @Expose
    @SerializedName("category_type_ids")
    private int[] categoryTypeIds = new int[0];

    @Expose
    @SerializedName("topic_ids")
    private int[] topicIds = new int[0];

    /**
     * Not exposed, not stored and not parceled; loaders fill it after reading the grouping.
     */
    private ArrayList<BaseAsset> assets = new ArrayList<>();

    public GroupingAsset() {
    }

    protected GroupingAsset(@NonNull GroupingAsset groupingAsset) {
        super(groupingAsset);
        name = groupingAsset.name;
        groupingType = groupingAsset.groupingType;
        assetAssociationDisplayType = groupingAsset.assetAssociationDisplayType;
        parentId = groupingAsset.parentId;
        sortOrder = groupingAsset.sortOrder;
        // The id arrays are shared with the source, while assets becomes a new list holding the
        // same elements.
        categoryTypeIds = groupingAsset.categoryTypeIds;
        topicIds = groupingAsset.topicIds;
        assets = new ArrayList<>(groupingAsset.assets);
    }

    public GroupingAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        groupingType = getString(cursor, "grouping_type");
        assetAssociationDisplayType = getString(cursor, "asset_association_display_type");
        parentId = getInt(cursor, "parent_id");
        sortOrder = getInt(cursor, "sort_order");
        // A NULL or empty column gives an empty array.
        categoryTypeIds = toIds(getString(cursor, "category_type_ids"));
        topicIds = toIds(getString(cursor, "topic_ids"));
    }

    /**
     * Reads in the same order as writeToParcel; assets is not in the Parcel, so it stays empty.
     */
    protected GroupingAsset(Parcel in) {
        super(in);
        name = in.readString();
        groupingType = in.readString();
        assetAssociationDisplayType = in.readString();
        parentId = in.readInt();
        sortOrder = in.readInt();
        categoryTypeIds = in.createIntArray();
        topicIds = in.createIntArray();
    }

    private static int[] toIds(String text) {
        // Expects digits separated by bare commas: "4,9" gives {4, 9}, and null or "" gives {}.
        // Integer.parseInt throws on any part that is not a plain integer, such as " 9".
        return TextUtils.isEmpty(text) ? new int[0] : Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    private static String toText(int[] ids) {
        // The ids are boxed because TextUtils.join takes objects; an empty array gives "", which
        // toIds reads back as an empty array, so an empty list round-trips.
        return ids == null ? "" : TextUtils.join(",", Arrays.stream(ids).boxed().toArray());
    }

    public String getAssetAssociationDisplayType() {
        return assetAssociationDisplayType;
    }

    @NonNull
    public ArrayList<BaseAsset> getAssets() {
        // Returns the live list, so adding to it changes this grouping.
        return assets;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("grouping_type", groupingType);
        values.put("asset_association_display_type", assetAssociationDisplayType);
        values.put("parent_id", parentId);
        values.put("sort_order", sortOrder);
        values.put("category_type_ids", toText(categoryTypeIds));
        values.put("topic_ids", toText(topicIds));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Groupings.CONTENT_URI;
    }

    public String getGroupingType() {
        return groupingType;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(groupingType);
        dest.writeString(assetAssociationDisplayType);
        dest.writeInt(parentId);
        dest.writeInt(sortOrder);
        dest.writeIntArray(categoryTypeIds);
        dest.writeIntArray(topicIds);
    }

    public static final Parcelable.Creator<GroupingAsset> CREATOR = new Parcelable.Creator<GroupingAsset>() {
        public GroupingAsset createFromParcel(Parcel in) {
            return new GroupingAsset(in);
        }

        public GroupingAsset[] newArray(int size) {
            return new GroupingAsset[size];
        }
    };
}
