/*
 * Holds the product's settings as the apps table stores them. An instance is built from a cursor
 * row or filled by Gson from the API's JSON, and is written back through getContentValues. Two
 * fields sit outside that round trip: themeContentCss is read from the cursor but never written,
 * and subscriptionTrialPeriod is neither read nor written, so it stays 0 until
 * setSubscriptionTrialPeriod is called on the instance.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The product's settings (model.App hands out the current one). The theme's CSS comes from the
 * column theme_content_css, which a loader joins from the app's theme; the trial period is not
 * stored but set at start-up from the store's subscription offers.
 */
@Api(path = "apps")
public class AppAsset extends BaseAsset {

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("product_email")
    private String productEmail;

    @Expose
    @SerializedName("purchase_order_type_id")
    private int purchaseOrderTypeId;

    @Expose
    @SerializedName("purchase_order_type_name")
    private String purchaseOrderTypeName;

    @Expose
    @SerializedName("facebook_link")
    private String facebookLink;

    @Expose
    @SerializedName("twitter_link")
    private String twitterLink;

    @Expose
    @SerializedName("default_custom_quiz_image_attachment_url")
    private String defaultCustomQuizImageAttachmentUrl;

    @Expose
    @SerializedName("theme_id")
    private int themeId;

    /**
     * Filled only by the cursor constructor from the joined column; getContentValues leaves it
     * out, so saving an AppAsset never writes theme CSS into the apps table.
     */
    private String themeContentCss;

    /**
     * The longest free trial of the app's subscriptions, in days.
     */
    private int subscriptionTrialPeriod;

    /**
     * Leaves every string null and every id 0; model.App hands out such an instance when the apps
     * table has no row yet.
     */
    public AppAsset() {
    }

    /**
     * Each column read falls back to null or 0 when the projection lacks that column, so a query
     * without the theme join simply leaves themeContentCss null.
     */
    public AppAsset(Cursor cursor) {
        super(cursor);
        productName = getString(cursor, "product_name");
        productEmail = getString(cursor, "product_email");
        purchaseOrderTypeId = getInt(cursor, "purchase_order_type_id");
        purchaseOrderTypeName = getString(cursor, "purchase_order_type_name");
        facebookLink = getString(cursor, "facebook_link");
        twitterLink = getString(cursor, "twitter_link");
        defaultCustomQuizImageAttachmentUrl = getString(cursor, "default_custom_quiz_image_attachment_url");
        themeId = getInt(cursor, "theme_id");
        themeContentCss = getString(cursor, "theme_content_css");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("product_name", productName);
        values.put("product_email", productEmail);
        values.put("purchase_order_type_id", purchaseOrderTypeId);
        values.put("purchase_order_type_name", purchaseOrderTypeName);
        values.put("facebook_link", facebookLink);
        values.put("twitter_link", twitterLink);
        values.put("default_custom_quiz_image_attachment_url", defaultCustomQuizImageAttachmentUrl);
        values.put("theme_id", themeId);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Apps.CONTENT_URI;
    }

    @NonNull
    public String getDefaultCustomQuizImageAttachmentUrl() {
        return defaultCustomQuizImageAttachmentUrl == null ? "" : defaultCustomQuizImageAttachmentUrl;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getProductEmail() {
        return productEmail;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchaseOrderTypeId() {
        return purchaseOrderTypeId;
    }

    public String getPurchaseOrderTypeName() {
        return purchaseOrderTypeName;
    }

    public int getSubscriptionTrialPeriod() {
        return subscriptionTrialPeriod;
    }

    public String getThemeContentCss() {
        return themeContentCss;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    /**
     * The trial period is not persisted and lives only on this object, so it is lost when
     * model.App drops its kept instance and reads the row again.
     */
    public void setSubscriptionTrialPeriod(int subscriptionTrialPeriod) {
        this.subscriptionTrialPeriod = subscriptionTrialPeriod;
    }
}
