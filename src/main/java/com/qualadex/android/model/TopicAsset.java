/*
 * Carries a topic between the API, the local topics table and Parcels. Gson fills the @Expose
 * fields, getContentValues writes a row, the Cursor constructor reads one back, and the Parcel
 * pair passes a topic together with its whole subtopic tree. Loaders and views then add what no
 * row holds, such as category, subtopics, associated assets, rating and the expanded flag, through
 * the setters. The three association id fields are only written, to the database, and none of the
 * constructors reads them back. getProjection and getPathAsList are static helpers for querying
 * joined tables and for splitting a topic's ancestry path.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A study topic: web content with a title, of a topic type ("Reference", "Case Study", ...). A
 * topic is a root (parent_id 0) or a subtopic; path lists the ids from the root down to it, e.g.
 * "12/40". The category, the subtopics, the associated assets, the rating and the expanded flag
 * are set by the loaders and the views; subTopicPath is the path of the subtopic to open.
 */
@Api(path = "topics")
public class TopicAsset extends AssetDescription implements AssetAssociable, Rateable, Syncable, Taggable {

    /**
     * Matches each run of digits, so any non-digit character separates ids. For example, "12/40"
     * yields 12 and then 40.
     */
    private static final Pattern ID = Pattern.compile("\\d+");

    /**
     * The bare names getProjection qualifies with the topics table, in the order the projection
     * lists them.
     */
    private static final String[] COLUMNS = {"id", "title", "content", "topic_type", "parent_id", "root_id", "root_title", "path", "sort_order",
            "featured_image_url", "display_title", "display_description", "display_attachment_url", "created_at", "asset_view", "content_source",
            "asset_association_button_text", "asset_association_order"};

    @Expose
    private String title;

    @Expose
    private String content;

    @Expose
    @SerializedName("topic_type")
    private String topicType;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    @Expose
    @SerializedName("root_id")
    private int rootId;

    @Expose
    @SerializedName("root_title")
    private String rootTitle;

    @Expose
    private String path;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    @Expose
    @SerializedName("featured_image_url")
    private String featuredImageUrl;

    @Expose
    @SerializedName("asset_association_button_text")
    private String assetAssociationButtonText;

    @Expose
    @SerializedName("asset_association_order")
    private int assetAssociationOrder;

    /**
     * The associations, stored for the queries of AssetHelper: the topic's primary topic, the
     * topics its content links to and the topics of its asset tray.
     */
    @Expose
    @SerializedName("primary_topic_id")
    private int primaryTopicId;

    /**
     * Starts empty rather than null so getContentValues can stream it when a response has no such
     * field.
     */
    @Expose
    @SerializedName("content_topic_ids")
    private int[] contentTopicIds = new int[0];

    /**
     * Starts empty for the same reason, and an empty array is stored as an empty string.
     */
    @Expose
    @SerializedName("asset_tray_topic_ids")
    private int[] assetTrayTopicIds = new int[0];

    /**
     * Filled from a cursor's category_id column or by setCategoryId. getContentValues never writes
     * it, so it must come from the query that built the cursor.
     */
    private int categoryId;

    private String categoryName;

    /**
     * Lives only in memory and in the Parcel, with no database column.
     */
    private String subTopicPath;

    private boolean expanded;

    /**
     * Null until setRatingState or the first getRatingState call.
     */
    private RatingState ratingState;

    private AssetAssociable assetAssociablePrimary;

    private ArrayList<AssetAssociable> assetAssociables = new ArrayList<>();

    /**
     * Sent whole through the Parcel, each subtopic carrying its own subtopics.
     */
    private ArrayList<TopicAsset> subTopics = new ArrayList<>();

    public TopicAsset() {
    }

    /**
     * A copy with its own lists and the id and purchased flag; the associated assets, subtopics
     * and rating are shared.
     */
    public TopicAsset(@NonNull TopicAsset topicAsset) {
        // primaryTopicId and both id arrays are not copied and keep their defaults of 0 and empty.
        // A copy passed to getContentValues therefore stores no associations.
        id = topicAsset.id;
        setPurchased(topicAsset.isPurchased());
        title = topicAsset.title;
        content = topicAsset.content;
        topicType = topicAsset.topicType;
        parentId = topicAsset.parentId;
        rootId = topicAsset.rootId;
        rootTitle = topicAsset.rootTitle;
        path = topicAsset.path;
        sortOrder = topicAsset.sortOrder;
        featuredImageUrl = topicAsset.featuredImageUrl;
        displayTitle = topicAsset.displayTitle;
        displayDescription = topicAsset.displayDescription;
        displayAttachmentUrl = topicAsset.displayAttachmentUrl;
        createdAt = topicAsset.createdAt;
        assetViewAsset = topicAsset.assetViewAsset;
        contentSourceAsset = topicAsset.contentSourceAsset;
        assetAssociationButtonText = topicAsset.assetAssociationButtonText;
        assetAssociationOrder = topicAsset.assetAssociationOrder;
        categoryId = topicAsset.categoryId;
        categoryName = topicAsset.categoryName;
        subTopicPath = topicAsset.subTopicPath;
        expanded = topicAsset.expanded;
        ratingState = topicAsset.ratingState;
        assetAssociablePrimary = topicAsset.assetAssociablePrimary;
        assetAssociables = new ArrayList<>(topicAsset.assetAssociables);
        subTopics = new ArrayList<>(topicAsset.subTopics);
    }

    public TopicAsset(Cursor cursor) {
        // The category columns are read here but getContentValues never writes them, so they must
        // come from a query that joins them in. The association ids are not read back.
        super(cursor);
        title = getString(cursor, "title");
        content = getString(cursor, "content");
        topicType = getString(cursor, "topic_type");
        parentId = getInt(cursor, "parent_id");
        rootId = getInt(cursor, "root_id");
        rootTitle = getString(cursor, "root_title");
        path = getString(cursor, "path");
        sortOrder = getInt(cursor, "sort_order");
        featuredImageUrl = getString(cursor, "featured_image_url");
        assetAssociationButtonText = getString(cursor, "asset_association_button_text");
        assetAssociationOrder = getInt(cursor, "asset_association_order");
        categoryId = getInt(cursor, "category_id");
        categoryName = getString(cursor, "category_name");
    }

    private TopicAsset(Parcel in) {
        // Reads in exactly the order writeToParcel writes. A field added there must be read here
        // at the same point, or every value after it is misread.
        super(in);
        title = in.readString();
        content = in.readString();
        topicType = in.readString();
        parentId = in.readInt();
        rootId = in.readInt();
        rootTitle = in.readString();
        path = in.readString();
        sortOrder = in.readInt();
        featuredImageUrl = in.readString();
        assetAssociationButtonText = in.readString();
        assetAssociationOrder = in.readInt();
        categoryId = in.readInt();
        categoryName = in.readString();
        subTopicPath = in.readString();
        expanded = in.readInt() == 1;
        // The typed-object form brings back a null rating as null.
        ratingState = in.readTypedObject(RatingState.CREATOR);
        // Fills the already-made empty list, and CREATOR rebuilds each subtopic with its own
        // subtree.
        in.readTypedList(subTopics, CREATOR);
    }

    /**
     * @return The topic columns, named as the model reads them, for a query of a URI that joins
     * topics with other tables (e.g. the bookmarked topics).
     */
    @NonNull
    public static String[] getProjection(@NonNull Context context) {
        // Each bare name becomes a qualified alias. For example, "id" becomes "topics.id AS id",
        // so a joined table that also has an id column causes no ambiguity, and the cursor still
        // has the bare names the Cursor constructor reads.
        String[] projection = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            projection[i] = "topics." + COLUMNS[i] + " AS " + COLUMNS[i];
        }
        return projection;
    }

    /**
     * @return The ids of a path such as "12/40" in their order; empty for null.
     */
    @NonNull
    public static ArrayList<Integer> getPathAsList(@Nullable String path) {
        // An empty path, or one with no digits, gives an empty list. A digit run beyond the int
        // range makes Integer.parseInt throw NumberFormatException.
        ArrayList<Integer> ids = new ArrayList<>();
        if (path != null) {
            Matcher matcher = ID.matcher(path);
            while (matcher.find()) {
                ids.add(Integer.parseInt(matcher.group()));
            }
        }
        return ids;
    }

    @Nullable
    public AssetAssociable getAssetAssociablePrimary() {
        return assetAssociablePrimary;
    }

    @NonNull
    public ArrayList<AssetAssociable> getAssetAssociables() {
        return assetAssociables;
    }

    @Override
    public String getAssetAssociationButtonText() {
        // Only a null button text falls back to the title; an empty one is returned as it is.
        return assetAssociationButtonText != null ? assetAssociationButtonText : title;
    }

    @Override
    public int getAssetAssociationOrder() {
        return assetAssociationOrder;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("topic_type", topicType);
        values.put("parent_id", parentId);
        values.put("root_id", rootId);
        values.put("root_title", rootTitle);
        values.put("path", path);
        values.put("sort_order", sortOrder);
        values.put("featured_image_url", featuredImageUrl);
        values.put("asset_association_button_text", assetAssociationButtonText);
        values.put("asset_association_order", assetAssociationOrder);
        values.put("primary_topic_id", primaryTopicId);
        // Stored as comma-joined text, so {3, 7} becomes "3,7". Boxing is needed because
        // TextUtils.join takes objects, not an int array.
        values.put("content_topic_ids", TextUtils.join(",", Arrays.stream(contentTopicIds).boxed().toArray()));
        values.put("asset_tray_topic_ids", TextUtils.join(",", Arrays.stream(assetTrayTopicIds).boxed().toArray()));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Topics.CONTENT_URI;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public RatingState getRatingState() {
        // Built on the first call from the current id and then cached, so later calls and
        // writeToParcel see the same object. Changing the id afterwards does not reach it.
        if (ratingState == null) {
            ratingState = new RatingState(id, "Topic", "updown");
        }
        return ratingState;
    }

    public int getRootId() {
        return rootId;
    }

    public String getRootTitle() {
        return rootTitle;
    }

    public String getSubTopicPath() {
        return subTopicPath;
    }

    @NonNull
    public ArrayList<TopicAsset> getSubTopics() {
        return subTopics;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicType() {
        return topicType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean isHighlightable() {
        return true;
    }

    public void setAssetAssociablePrimary(@Nullable AssetAssociable assetAssociablePrimary) {
        this.assetAssociablePrimary = assetAssociablePrimary;
    }

    public void setAssetAssociables(@NonNull ArrayList<AssetAssociable> assetAssociables) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getAssetAssociables.
        this.assetAssociables = assetAssociables;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setRatingState(RatingState ratingState) {
        this.ratingState = ratingState;
    }

    public void setSubTopicPath(String subTopicPath) {
        this.subTopicPath = subTopicPath;
    }

    public void setSubTopics(@NonNull ArrayList<TopicAsset> subTopics) {
        // Also keeps the caller's list, and writeToParcel sends whatever it holds when called.
        this.subTopics = subTopics;
    }

    /**
     * @return Whether the topic opens in a pager of its sibling topics; case studies open alone.
     */
    public boolean supportsViewPager() {
        // A null topic type does not equal "Case Study", so such a topic also opens in the pager.
        return !"Case Study".equals(topicType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel format the private constructor reads. The association ids
        // and associated assets are left out, so after a round trip they come back as 0, empty
        // arrays, an empty list and null.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(topicType);
        dest.writeInt(parentId);
        dest.writeInt(rootId);
        dest.writeString(rootTitle);
        dest.writeString(path);
        dest.writeInt(sortOrder);
        dest.writeString(featuredImageUrl);
        dest.writeString(assetAssociationButtonText);
        dest.writeInt(assetAssociationOrder);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(subTopicPath);
        dest.writeInt(expanded ? 1 : 0);
        dest.writeTypedObject(ratingState, flags);
        // Each subtopic writes its own subtree, so the parcel grows with the whole tree below this
        // topic.
        dest.writeTypedList(subTopics);
    }

    /**
     * Called by readTypedList for every subtopic as well as for the top topic.
     */
    public static final Parcelable.Creator<TopicAsset> CREATOR = new Parcelable.Creator<TopicAsset>() {
        public TopicAsset createFromParcel(Parcel in) {
            return new TopicAsset(in);
        }

        public TopicAsset[] newArray(int size) {
            return new TopicAsset[size];
        }
    };
}
