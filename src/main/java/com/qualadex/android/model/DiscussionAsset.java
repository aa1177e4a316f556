/*
 * Carries one discussion comment between the API's JSON and a Parcel. It has no Cursor
 * constructor, and getDatabaseUri gives no table. Gson fills the @Expose fields. The public fields
 * (the attached flashcard, the expanded and top-level flags, and the replies) have no @Expose and
 * are set by code after loading. writeToParcel writes every field, public ones included, and the
 * Parcel constructor reads them back in the same order, so a whole thread of replies travels as
 * one object.
 */
package com.qualadex.android.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;

import java.util.ArrayList;

/**
 * A comment on a resource (a flashcard), fetched from and posted to the API, never stored. path is
 * "12" for top-level comment 12 and "12.34" for reply 34 under it. The loader fills replies,
 * isTopLevel and isExpanded; the user's up/down vote is the rating state.
 */
@Api(path = "discussions")
public class DiscussionAsset extends BaseAsset implements Rateable {

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    private String message;

    @Expose
    private String path;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    @Expose
    @SerializedName("resource_id")
    private int resourceId;

    @Expose
    @SerializedName("resource_type")
    private String resourceType;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    @Expose
    @SerializedName("vote_count")
    private int voteCount;

    @Expose
    @SerializedName("hlt_user")
    private boolean hltUser;

    @Expose
    @SerializedName("created_at")
    private long createdAt;

    /**
     * Starts as a new RatingState rather than null. setRatingState accepts null, and
     * writeParcelable writes a null as well.
     */
    private RatingState ratingState = new RatingState();

    public FlashcardAsset flashcardAsset;

    public boolean isExpanded;

    public boolean isTopLevel;

    /**
     * Starts empty and never null, so a comment without replies parcels as an empty list.
     */
    public ArrayList<DiscussionAsset> replies = new ArrayList<>();

    public DiscussionAsset() {
    }

    public DiscussionAsset(Parcel in) {
        super(in);
        userId = in.readInt();
        displayName = in.readString();
        message = in.readString();
        path = in.readString();
        parentId = in.readInt();
        resourceId = in.readInt();
        resourceType = in.readString();
        sortOrder = in.readInt();
        voteCount = in.readInt();
        // Booleans travel as ints, 1 for true. This flag and the two later ones are read in the
        // order writeToParcel writes them.
        hltUser = in.readInt() == 1;
        createdAt = in.readLong();
        ratingState = in.readParcelable(RatingState.class.getClassLoader());
        // May be null: writeParcelable writes a null marker, and readParcelable returns null for
        // it.
        flashcardAsset = in.readParcelable(FlashcardAsset.class.getClassLoader());
        isExpanded = in.readInt() == 1;
        isTopLevel = in.readInt() == 1;
        // Replies use this class's own CREATOR, so each reply rebuilds its own replies in turn. A
        // nested tree is read back whole, at any depth.
        in.readTypedList(replies, CREATOR);
    }

    /**
     * Discussions live on the server only.
     */
    @Override
    public Uri getDatabaseUri() {
        return null;
    }

    /**
     * @return Seconds since the epoch.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMessage() {
        return message;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return The id of the discussed resource (a flashcard).
     */
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public RatingState getRatingState() {
        return ratingState;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getUserId() {
        return userId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    /**
     * @return Whether the author is one of the publisher's staff.
     */
    public boolean isHLTUser() {
        return hltUser;
    }

    /**
     * parentId, resourceId and resourceType have setters, but path and sortOrder do not. Each
     * setter changes only this object.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRatingState(RatingState ratingState) {
        this.ratingState = ratingState;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(userId);
        dest.writeString(displayName);
        dest.writeString(message);
        dest.writeString(path);
        dest.writeInt(parentId);
        dest.writeInt(resourceId);
        dest.writeString(resourceType);
        dest.writeInt(sortOrder);
        dest.writeInt(voteCount);
        dest.writeInt(hltUser ? 1 : 0);
        dest.writeLong(createdAt);
        dest.writeParcelable(ratingState, flags);
        dest.writeParcelable(flashcardAsset, flags);
        dest.writeInt(isExpanded ? 1 : 0);
        dest.writeInt(isTopLevel ? 1 : 0);
        // Written last and recursively: each reply's writeToParcel writes its own replies,
        // matching readTypedList with CREATOR.
        dest.writeTypedList(replies);
    }

    /**
     * Android finds this field by name. The Parcel constructor also uses it to rebuild the
     * replies.
     */
    public static final Parcelable.Creator<DiscussionAsset> CREATOR = new Parcelable.Creator<DiscussionAsset>() {
        @Override
        public DiscussionAsset createFromParcel(Parcel in) {
            return new DiscussionAsset(in);
        }

        @Override
        public DiscussionAsset[] newArray(int size) {
            return new DiscussionAsset[size];
        }
    };
}
