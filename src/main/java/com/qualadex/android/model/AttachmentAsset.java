/*
 * Models one library file on top of the described-asset fields and holds three kinds of state. The
 * first is the columns the attachments table stores. The second is the category columns, which
 * only a joined query supplies. The third is per-user state (playback, rating and analytics source
 * properties), which is set from outside and never written to the table. The cursor constructor
 * reads both stored and joined columns, while getContentValues writes only the stored ones. The
 * Parcel constructor and writeToParcel carry all three kinds in one fixed order after the base
 * fields, and getters create missing playback and rating state lazily.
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

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.HashMap;

/**
 * A file of the library: audio, video, an image, a HumanKit 3-D model (content_meta holds its
 * HKData) or a document, by its MIME type content_content_type. The category comes from the
 * product association it was loaded through; the user's playback state and rating are set by the
 * loader. The source properties describe, for analytics, the screen it was opened from.
 */
@Api(path = "attachments")
public class AttachmentAsset extends AssetDescription implements Rateable, Syncable, Taggable {

    @Expose
    private String name;

    @Expose
    @SerializedName("custom_name")
    private String customName;

    @Expose
    private String url;

    @Expose
    @SerializedName("content_content_type")
    private String contentContentType;

    @Expose
    @SerializedName("content_meta")
    private String contentMeta;

    /**
     * Milliseconds.
     */
    @Expose
    private long duration;

    @Expose
    @SerializedName("custom_image_url")
    private String customImageUrl;

    @Expose
    @SerializedName("small_preserved_ratio_url")
    private String smallPreservedRatioUrl;

    @Expose
    @SerializedName("large_content_url")
    private String largeContentUrl;

    @Expose
    @SerializedName("difficulty_lower_bound_label")
    private String difficultyLowerBoundLabel;

    /**
     * Filled only from a joined cursor's category_id column; it is 0 when the query had no such
     * column and is not part of getContentValues.
     */
    private int categoryId;

    private String categoryName;

    /**
     * Null until a loader sets it or getAttachmentState creates a default; it travels in Parcels
     * but is never stored with the attachment row.
     */
    private AttachmentState attachmentState;

    private RatingState ratingState;

    /**
     * Starts empty and has no setter; callers add entries to the map that getSourceProperties
     * returns.
     */
    private HashMap<String, String> sourceProperties = new HashMap<>();

    public AttachmentAsset() {
    }

    public AttachmentAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        customName = getString(cursor, "custom_name");
        url = getString(cursor, "url");
        contentContentType = getString(cursor, "content_content_type");
        contentMeta = getString(cursor, "content_meta");
        duration = getLong(cursor, "duration");
        customImageUrl = getString(cursor, "custom_image_url");
        smallPreservedRatioUrl = getString(cursor, "small_preserved_ratio_url");
        largeContentUrl = getString(cursor, "large_content_url");
        difficultyLowerBoundLabel = getString(cursor, "difficulty_lower_bound_label");
        categoryId = getInt(cursor, "category_id");
        categoryName = getString(cursor, "category_name");
    }

    /**
     * Mirrors writeToParcel field for field after the base class; a change to one side has to be
     * made at the same place on the other.
     */
    @SuppressWarnings("unchecked")
    private AttachmentAsset(Parcel in) {
        super(in);
        name = in.readString();
        customName = in.readString();
        url = in.readString();
        contentContentType = in.readString();
        contentMeta = in.readString();
        duration = in.readLong();
        customImageUrl = in.readString();
        smallPreservedRatioUrl = in.readString();
        largeContentUrl = in.readString();
        difficultyLowerBoundLabel = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        // writeParcelable stores a null marker for state that was never set, so these reads may
        // yield null, and the lazy getters then build defaults.
        attachmentState = in.readParcelable(AttachmentState.class.getClassLoader());
        ratingState = in.readParcelable(RatingState.class.getClassLoader());
        // The map was written with writeSerializable, so it comes back as a deserialized HashMap;
        // the cast is unchecked because generic types are erased.
        sourceProperties = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * The columns of an attachment; with a product association join also add its category (see
     * AssetHelper). The context is not needed for the attachment's own columns.
     */
    public static String[] getProjection(@NonNull Context context) {
        // Selects only the columns of the attachments table; callers that join a product
        // association add the category columns themselves, and the cursor constructor then picks
        // them up.
        return new String[]{"attachments.*"};
    }

    @Override
    public ContentValues getContentValues() {
        // Leaves out categoryId, categoryName and the per-user state, since those come from joins
        // or loaders rather than from this table.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("custom_name", customName);
        values.put("url", url);
        values.put("content_content_type", contentContentType);
        values.put("content_meta", contentMeta);
        values.put("duration", duration);
        values.put("custom_image_url", customImageUrl);
        values.put("small_preserved_ratio_url", smallPreservedRatioUrl);
        values.put("large_content_url", largeContentUrl);
        values.put("difficulty_lower_bound_label", difficultyLowerBoundLabel);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Attachments.CONTENT_URI;
    }

    /**
     * @return The user's playback state; a new one when the user never played the attachment.
     */
    @NonNull
    public AttachmentState getAttachmentState() {
        if (attachmentState == null) {
            // Created on first use from the attachment's id and then kept, so later changes to the
            // returned state stay on this attachment and are parcelled with it.
            attachmentState = new AttachmentState(id);
        }
        return attachmentState;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContentContentType() {
        return contentContentType;
    }

    /**
     * @return The HumanKit metadata, or null when there is none or it is not valid JSON.
     */
    @Nullable
    public HKData getContentMetaAsHumankit() {
        try {
            // Empty or null metadata gives null without calling Gson, and malformed JSON is
            // caught, since JsonSyntaxException is a JsonParseException.
            return TextUtils.isEmpty(contentMeta) ? null : GSON.fromJson(contentMeta, HKData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getCustomImageUrl() {
        return customImageUrl;
    }

    public String getCustomName() {
        return customName;
    }

    public String getDifficultyLowerBoundLabel() {
        return difficultyLowerBoundLabel;
    }

    /**
     * @return Milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @param size 0 for the small preview (falling back to the large one), any other for the large
     *             image (falling back to the small one).
     */
    public String getImageUrl(int size) {
        String first = size == 0 ? smallPreservedRatioUrl : largeContentUrl;
        // Size 0 with an empty small URL and a large URL "L" gives "L". Size 1 with an empty large
        // URL gives whatever the small URL holds, which may itself be empty or null.
        return !TextUtils.isEmpty(first) ? first : size == 0 ? largeContentUrl : smallPreservedRatioUrl;
    }

    public String getLargeContentUrl() {
        return largeContentUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * @return The user's up/down rating; an unrated one when the loader set none.
     */
    @NonNull
    @Override
    public RatingState getRatingState() {
        if (ratingState == null) {
            // Built once from the id with fixed arguments and then kept, so later changes to the
            // returned rating stay on this object.
            ratingState = new RatingState(id, "Attachment", "updown");
        }
        return ratingState;
    }

    public String getSmallPreservedRatioUrl() {
        return smallPreservedRatioUrl;
    }

    @NonNull
    public HashMap<String, String> getSourceProperties() {
        return sourceProperties;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isHighlightable() {
        return false;
    }

    public void setAttachmentState(@Nullable AttachmentState attachmentState) {
        this.attachmentState = attachmentState;
    }

    public void setRatingState(RatingState ratingState) {
        this.ratingState = ratingState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(customName);
        dest.writeString(url);
        dest.writeString(contentContentType);
        dest.writeString(contentMeta);
        dest.writeLong(duration);
        dest.writeString(customImageUrl);
        dest.writeString(smallPreservedRatioUrl);
        dest.writeString(largeContentUrl);
        dest.writeString(difficultyLowerBoundLabel);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeParcelable(attachmentState, flags);
        dest.writeParcelable(ratingState, flags);
        // HashMap is Serializable, so the map needs no Parcelable code; it is written last to
        // match where the Parcel constructor reads it.
        dest.writeSerializable(sourceProperties);
    }

    public static final Parcelable.Creator<AttachmentAsset> CREATOR = new Parcelable.Creator<AttachmentAsset>() {
        @Override
        public AttachmentAsset createFromParcel(Parcel in) {
            return new AttachmentAsset(in);
        }

        @Override
        public AttachmentAsset[] newArray(int size) {
            return new AttachmentAsset[size];
        }
    };
}
