/*
 * Models a purchase order and moves it among a database row, the API's JSON and a Parcel. The four
 * id lists and features are arrays in memory and JSON but comma-joined text in the table.
 * getContentValues joins them through toText or TextUtils.join, and the Cursor constructor splits
 * them back through toIds or split. purchaseOrderTypeName comes only from the joined column in
 * PROJECTION. purchaseReceipt is set from outside and parcelled as a typed object, while
 * productDetails lives only in memory.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Arrays;

/**
 * Something the user can buy (a subscription, a tier or a catalog add-on) and the categories,
 * attachments, dashboards, navigation items and features it unlocks; the lists are stored as
 * comma-separated text. The
 * type name comes from the purchase_order_types join in PROJECTION. The receipt is the user's
 * purchase of it, if any, and the product details are the store's offer, looked up at run time.
 */
@Api(path = "purchase_orders")
public class PurchaseOrderAsset extends BaseAsset {

    /**
     * All purchase_orders columns plus the joined type name under the alias
     * purchase_order_type_name, which the Cursor constructor reads and isFree depends on.
     */
    public static final String[] PROJECTION = {
        "purchase_orders.*",
        "purchase_order_types.name AS purchase_order_type_name"
    };

    @Expose
    private String name;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    @Expose
    @SerializedName("purchase_order_type_id")
    private int purchaseOrderTypeId;

    /**
     * Not exposed and not written to ContentValues; filled only from the joined column and from a
     * Parcel.
     */
    private String purchaseOrderTypeName;

    @Expose
    @SerializedName("user_classification")
    private String userClassification;

    @Expose
    @SerializedName("google_product_id")
    private String googleProductId;

    @Expose
    @SerializedName("one_time_sub")
    private boolean oneTimeSub;

    @Expose
    @SerializedName("days_until_expiration")
    private int daysUntilExpiration;

    @Expose
    @SerializedName("expired_banner_text_template")
    private String expiredBannerTextTemplate;

    @Expose
    @SerializedName("expired_banner_action_text")
    private String expiredBannerActionText;

    @Expose
    @SerializedName("extend_banner_text_template")
    private String extendBannerTextTemplate;

    @Expose
    @SerializedName("extend_banner_action_text")
    private String extendBannerActionText;

    @Expose
    @SerializedName("extend_banner_show_days")
    private int extendBannerShowDays;

    /**
     * The id lists and features start as empty arrays, so a new instance returns empty arrays from
     * the getters. toText and getContentValues still accept null.
     */
    @Expose
    @SerializedName("category_ids")
    private int[] categoryIds = new int[0];

    @Expose
    @SerializedName("attachment_ids")
    private int[] attachmentIds = new int[0];

    @Expose
    @SerializedName("app_dashboard_ids")
    private int[] appDashboardIds = new int[0];

    @Expose
    @SerializedName("navigation_item_ids")
    private int[] navigationItemIds = new int[0];

    @Expose
    private String[] features = new String[0];

    /**
     * The user's receipt for this order, set through setPurchaseReceipt; it is parcelled but not
     * stored in this table row.
     */
    private PurchaseReceiptAsset purchaseReceipt;

    /**
     * Neither parcelled nor stored. After a Parcel round trip or a Cursor load it is null until
     * setProductDetails is called again.
     */
    private ProductDetails productDetails;

    public PurchaseOrderAsset() {
    }

    public PurchaseOrderAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        parentId = getInt(cursor, "parent_id");
        purchaseOrderTypeId = getInt(cursor, "purchase_order_type_id");
        purchaseOrderTypeName = getString(cursor, "purchase_order_type_name");
        userClassification = getString(cursor, "user_classification");
        googleProductId = getString(cursor, "google_product_id");
        oneTimeSub = getBoolean(cursor, "one_time_sub");
        daysUntilExpiration = getInt(cursor, "days_until_expiration");
        expiredBannerTextTemplate = getString(cursor, "expired_banner_text_template");
        expiredBannerActionText = getString(cursor, "expired_banner_action_text");
        extendBannerTextTemplate = getString(cursor, "extend_banner_text_template");
        extendBannerActionText = getString(cursor, "extend_banner_action_text");
        extendBannerShowDays = getInt(cursor, "extend_banner_show_days");
        // Each id list is rebuilt from its comma-joined column; see toIds for the parse and its
        // empty case.
        categoryIds = toIds(getString(cursor, "category_ids"));
        attachmentIds = toIds(getString(cursor, "attachment_ids"));
        appDashboardIds = toIds(getString(cursor, "app_dashboard_ids"));
        navigationItemIds = toIds(getString(cursor, "navigation_item_ids"));
        String featureText = getString(cursor, "features");
        // An empty or null column gives an empty array, and "a,b" gives ["a", "b"]. String.split
        // drops trailing empty pieces, so "a," gives ["a"].
        features = TextUtils.isEmpty(featureText) ? new String[0] : featureText.split(",");
    }

    /**
     * The read order must match writeToParcel. The product details are not parcelled.
     */
    public PurchaseOrderAsset(Parcel in) {
        super(in);
        name = in.readString();
        parentId = in.readInt();
        purchaseOrderTypeId = in.readInt();
        purchaseOrderTypeName = in.readString();
        userClassification = in.readString();
        googleProductId = in.readString();
        oneTimeSub = in.readInt() == 1;
        daysUntilExpiration = in.readInt();
        expiredBannerTextTemplate = in.readString();
        expiredBannerActionText = in.readString();
        extendBannerTextTemplate = in.readString();
        extendBannerActionText = in.readString();
        extendBannerShowDays = in.readInt();
        // createIntArray reads what writeIntArray wrote; a null array written there comes back as
        // null, not empty.
        categoryIds = in.createIntArray();
        attachmentIds = in.createIntArray();
        appDashboardIds = in.createIntArray();
        navigationItemIds = in.createIntArray();
        features = in.createStringArray();
        // Matches writeTypedObject, the last value written; a null receipt reads back as null.
        purchaseReceipt = in.readTypedObject(PurchaseReceiptAsset.CREATOR);
    }

    /**
     * "3,7" gives [3, 7]; null or "" gives an empty array.
     */
    private static int[] toIds(String text) {
        // Splits on commas and parses each piece, so "3,7" gives [3, 7]. A piece that is not an
        // integer, such as the empty middle of "3,,7" or " 7" with a space, makes Integer.parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(text) ? new int[0] : Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    /**
     * Boxes the ints, because TextUtils.join takes objects, and joins them with commas: [3, 7]
     * gives "3,7". Both null and an empty array give "". toIds(toText(ids)) therefore gives back
     * the same values for any non-null array, and null comes back empty.
     */
    private static String toText(int[] ids) {
        return ids == null ? "" : TextUtils.join(",", Arrays.stream(ids).boxed().toArray());
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public int[] getAppDashboardIds() {
        return appDashboardIds;
    }

    public int[] getAttachmentIds() {
        return attachmentIds;
    }

    public int[] getCategoryIds() {
        return categoryIds;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("parent_id", parentId);
        values.put("purchase_order_type_id", purchaseOrderTypeId);
        values.put("user_classification", userClassification);
        values.put("google_product_id", googleProductId);
        values.put("one_time_sub", oneTimeSub);
        values.put("days_until_expiration", daysUntilExpiration);
        values.put("expired_banner_text_template", expiredBannerTextTemplate);
        values.put("expired_banner_action_text", expiredBannerActionText);
        values.put("extend_banner_text_template", extendBannerTextTemplate);
        values.put("extend_banner_action_text", extendBannerActionText);
        values.put("extend_banner_show_days", extendBannerShowDays);
        values.put("category_ids", toText(categoryIds));
        values.put("attachment_ids", toText(attachmentIds));
        values.put("app_dashboard_ids", toText(appDashboardIds));
        values.put("navigation_item_ids", toText(navigationItemIds));
        // Features are joined with commas like the ids, so a feature text that holds a comma comes
        // back from the Cursor as two features.
        values.put("features", features == null ? "" : TextUtils.join(",", features));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PurchaseOrders.CONTENT_URI;
    }

    public int getDaysUntilExpiration() {
        return daysUntilExpiration;
    }

    public String getExpiredBannerActionText() {
        return expiredBannerActionText;
    }

    public String getExpiredBannerTextTemplate() {
        return expiredBannerTextTemplate;
    }

    public String getExtendBannerActionText() {
        return extendBannerActionText;
    }

    public int getExtendBannerShowDays() {
        return extendBannerShowDays;
    }

    public String getExtendBannerTextTemplate() {
        return extendBannerTextTemplate;
    }

    public String[] getFeatures() {
        return features;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getName() {
        return name;
    }

    public int[] getNavigationItemIds() {
        return navigationItemIds;
    }

    public int getParentId() {
        return parentId;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public PurchaseReceiptAsset getPurchaseReceipt() {
        return purchaseReceipt;
    }

    public String getPurchaseOrderTypeName() {
        return purchaseOrderTypeName;
    }

    /**
     * @return Whether this is the free purchase order (type "Free"), which every user owns.
     */
    public boolean isFree() {
        // Compares against the joined type name; it is false whenever that name was never set.
        return "Free".equals(purchaseOrderTypeName);
    }

    /**
     * @return Whether the purchase is paid once and not renewed.
     */
    public boolean isOneTimeSub() {
        return oneTimeSub;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setPurchaseReceipt(PurchaseReceiptAsset purchaseReceipt) {
        this.purchaseReceipt = purchaseReceipt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeInt(purchaseOrderTypeId);
        dest.writeString(purchaseOrderTypeName);
        dest.writeString(userClassification);
        dest.writeString(googleProductId);
        // Booleans travel as 1 or 0; the Parcel constructor reads 1 as true.
        dest.writeInt(oneTimeSub ? 1 : 0);
        dest.writeInt(daysUntilExpiration);
        dest.writeString(expiredBannerTextTemplate);
        dest.writeString(expiredBannerActionText);
        dest.writeString(extendBannerTextTemplate);
        dest.writeString(extendBannerActionText);
        dest.writeInt(extendBannerShowDays);
        dest.writeIntArray(categoryIds);
        dest.writeIntArray(attachmentIds);
        dest.writeIntArray(appDashboardIds);
        dest.writeIntArray(navigationItemIds);
        dest.writeStringArray(features);
        // The receipt is written last, so the Parcel constructor must read it last; flags pass on
        // to it unchanged.
        dest.writeTypedObject(purchaseReceipt, flags);
    }

    public static final Parcelable.Creator<PurchaseOrderAsset> CREATOR = new Parcelable.Creator<PurchaseOrderAsset>() {
        @Override
        public PurchaseOrderAsset createFromParcel(Parcel source) {
            return new PurchaseOrderAsset(source);
        }

        @Override
        public PurchaseOrderAsset[] newArray(int size) {
            return new PurchaseOrderAsset[size];
        }
    };
}
