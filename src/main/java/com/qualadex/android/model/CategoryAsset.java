package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A category of content (flashcards, quizzes, topics, attachments, learning modules), placed in
 * the tree of its category type by parent_category_id (0 for a top-level category) and ordered by
 * number. Assets join a category through product associations.
 */
@Api(path = "categories")
public class CategoryAsset extends BaseAsset implements Syncable {

    /**
     * The columns a custom quiz builder item reads from the categories URI.
     */
    public static final String[] PROJECTION_CUSTOM_QUIZZES = {"categories.id", "categories.name", "categories.image_attachment_url"};

    @Expose
    private String name;

    @Expose
    private int number;

    @Expose
    @SerializedName("parent_category_id")
    private int parentCategoryId;

    @Expose
    @SerializedName("category_type_id")
    private int categoryTypeId;

    @Expose
    private boolean published = true;

    @Expose
    @SerializedName("image_attachment_url")
    private String imageAttachmentUrl;

    @Expose
    @SerializedName("small_image_url")
    private String smallImageUrl;

    public CategoryAsset() {
    }

    /**
     * Copies the category's own fields and purchase flags.
     */
    public CategoryAsset(@NonNull CategoryAsset categoryAsset) {
        super(categoryAsset);
        name = categoryAsset.name;
        number = categoryAsset.number;
        parentCategoryId = categoryAsset.parentCategoryId;
        categoryTypeId = categoryAsset.categoryTypeId;
        published = categoryAsset.published;
        imageAttachmentUrl = categoryAsset.imageAttachmentUrl;
        smallImageUrl = categoryAsset.smallImageUrl;
    }

    public CategoryAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        number = getInt(cursor, "number");
        parentCategoryId = getInt(cursor, "parent_category_id");
        categoryTypeId = getInt(cursor, "category_type_id");
        published = cursor.getColumnIndex("published") == -1 || getBoolean(cursor, "published");
        imageAttachmentUrl = getString(cursor, "image_attachment_url");
        smallImageUrl = getString(cursor, "small_image_url");
    }

    protected CategoryAsset(Parcel in) {
        super(in);
        name = in.readString();
        number = in.readInt();
        parentCategoryId = in.readInt();
        categoryTypeId = in.readInt();
        published = in.readInt() == 1;
        imageAttachmentUrl = in.readString();
        smallImageUrl = in.readString();
    }

    /**
     * An SQL expression that is 1 when a purchase order holds the category (categories.id): with
     * free, a free order; otherwise an order of which the user has a realized receipt not expired
     * at time (milliseconds).
     *
     * @param alias Names the expression purchase_order_free or purchase_order_premium_purchased, the
     *              columns BaseAsset reads.
     */
    @NonNull
    public static String getPurchasableInfoQuery(@NonNull String time, @NonNull String userId, boolean free, boolean alias) {
        // Both are numbers; parsing them keeps anything else out of the SQL.
        long now = Long.parseLong(time.trim());
        long user = Long.parseLong(userId.trim());
        String holds = " WHERE ','||po.category_ids||',' LIKE '%,'||categories.id||',%'";
        String query = free
                ? "SELECT 1 FROM purchase_orders po JOIN purchase_order_types pot ON pot.id=po.purchase_order_type_id" + holds + " AND pot.name='Free'"
                : "SELECT 1 FROM purchase_orders po JOIN purchase_receipts pr ON pr.purchase_order_id=po.id" + holds
                        + " AND pr.user_id=" + user + " AND pr.deleted=0 AND IFNULL(pr.unrealized,0)=0"
                        + " AND (IFNULL(pr.expires_at,0)=0 OR pr.expires_at>" + now + ")";
        return "EXISTS (" + query + ")" + (alias ? " AS " + (free ? "purchase_order_free" : "purchase_order_premium_purchased") : "");
    }

    public int getCategoryTypeId() {
        return categoryTypeId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("parent_category_id", parentCategoryId);
        values.put("category_type_id", categoryTypeId);
        values.put("published", published);
        values.put("image_attachment_url", imageAttachmentUrl);
        values.put("small_image_url", smallImageUrl);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Categories.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    /**
     * A category is the context of bookmarks, not highlighted itself.
     */
    @Override
    public boolean isHighlightable() {
        return false;
    }

    public void setCategoryTypeId(int categoryTypeId) {
        this.categoryTypeId = categoryTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id: " + id + ", name: " + name + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(number);
        dest.writeInt(parentCategoryId);
        dest.writeInt(categoryTypeId);
        dest.writeInt(published ? 1 : 0);
        dest.writeString(imageAttachmentUrl);
        dest.writeString(smallImageUrl);
    }

    public static final Parcelable.Creator<CategoryAsset> CREATOR = new Parcelable.Creator<CategoryAsset>() {
        public CategoryAsset createFromParcel(Parcel in) {
            return new CategoryAsset(in);
        }

        public CategoryAsset[] newArray(int size) {
            return new CategoryAsset[size];
        }
    };
}
