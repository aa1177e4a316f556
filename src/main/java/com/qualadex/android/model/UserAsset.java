/*
 * Holds one user record in two forms. Gson fills the exposed fields from JSON, and the Cursor
 * constructor refills them from a local row. getContentValues turns the same fields back into a
 * row for getDatabaseUri, so a user parsed from JSON can be stored and later rebuilt from a
 * cursor. Each field's column name matches its serialized JSON name, so one key serves a value on
 * both paths. The column lists in the Cursor constructor and in getContentValues must stay in
 * step, or a field stops surviving the round trip.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A user account as the sessions and user endpoints return it, plus what the device keeps to sign
 * in again: the password and the Facebook, Google and admin login tokens.
 */
@Api(path = "user")
public class UserAsset extends BaseAsset {


    @Expose
    private String email;

    /**
     * Kept only on the device, for signing in again; the server never returns it.
     */
    @Expose
    private String password;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    private String username;

    @Expose
    private String phone;

    @Expose
    @SerializedName("avatar_thumb_url")
    private String avatarThumbUrl;

    /**
     * Each token is a String that stays null until JSON or a row supplies one. The setters below
     * let other code replace a token, but the new value only reaches the row through a later
     * getContentValues write.
     */
    @Expose
    @SerializedName("authentication_token")
    private String authenticationToken;

    @Expose
    @SerializedName("facebook_authentication_token")
    private String facebookAuthenticationToken;

    @Expose
    @SerializedName("google_authentication_token")
    private String googleAuthenticationToken;

    @Expose
    @SerializedName("admin_login_token")
    private String adminLoginToken;

    @Expose
    @SerializedName("reset_password_token")
    private String resetPasswordToken;

    @Expose
    private String classification;

    /**
     * An int, so when the JSON has no classification_id the field keeps the Java default 0.
     */
    @Expose
    @SerializedName("classification_id")
    private int classificationId;

    /**
     * Seconds since the epoch.
     */
    @Expose
    @SerializedName("created_at")
    private long createdAt;

    @Expose
    @SerializedName("sign_in_count")
    private int signInCount;

    /**
     * Seconds since the epoch at which the share message was last shown; 0 for never.
     */
    @Expose
    @SerializedName("last_shown_share_message")
    private long lastShownShareMessage;

    /**
     * These are primitive booleans, so a key missing from the JSON leaves false. getContentValues
     * boxes each one for ContentValues.put(String, Boolean).
     */
    @Expose
    @SerializedName("catalog_pricing_enabled")
    private boolean catalogPricingEnabled;

    @Expose
    @SerializedName("ab_test_opt_out")
    private boolean abTestOptOut;

    @Expose
    private boolean previewer;

    @Expose
    private boolean tester;

    @Expose
    @SerializedName("banned_from_ai")
    private boolean bannedFromAi;

    /**
     * paid, paidExpiresAt, paidPlatform and paidPurchaseOrderId have getters but no setters in
     * this class. They change only when the object is rebuilt from JSON or a cursor.
     */
    @Expose
    private boolean paid;

    /**
     * Milliseconds since the epoch at which the paid subscription ends.
     */
    @Expose
    @SerializedName("paid_expires_at")
    private long paidExpiresAt;

    @Expose
    @SerializedName("paid_platform")
    private String paidPlatform;

    @Expose
    @SerializedName("paid_purchase_order_id")
    private int paidPurchaseOrderId;

    /**
     * Gson builds a user from JSON through this no-argument constructor and then sets fields
     * directly. Every field starts at its Java default until the JSON names it.
     */
    public UserAsset() {
    }

    /**
     * Rebuilds a user from the cursor's current row, so the caller must position the cursor on a
     * row first. Each column is read under the same name the field has in JSON.
     */
    public UserAsset(Cursor cursor) {
        // The BaseAsset constructor must run first, as Java requires, before the user columns are
        // read.
        super(cursor);
        email = getString(cursor, "email");
        password = getString(cursor, "password");
        firstName = getString(cursor, "first_name");
        lastName = getString(cursor, "last_name");
        username = getString(cursor, "username");
        phone = getString(cursor, "phone");
        avatarThumbUrl = getString(cursor, "avatar_thumb_url");
        authenticationToken = getString(cursor, "authentication_token");
        facebookAuthenticationToken = getString(cursor, "facebook_authentication_token");
        googleAuthenticationToken = getString(cursor, "google_authentication_token");
        adminLoginToken = getString(cursor, "admin_login_token");
        resetPasswordToken = getString(cursor, "reset_password_token");
        classification = getString(cursor, "classification");
        classificationId = getInt(cursor, "classification_id");
        createdAt = getLong(cursor, "created_at");
        signInCount = getInt(cursor, "sign_in_count");
        lastShownShareMessage = getLong(cursor, "last_shown_share_message");
        catalogPricingEnabled = getBoolean(cursor, "catalog_pricing_enabled");
        abTestOptOut = getBoolean(cursor, "ab_test_opt_out");
        previewer = getBoolean(cursor, "previewer");
        tester = getBoolean(cursor, "tester");
        bannedFromAi = getBoolean(cursor, "banned_from_ai");
        paid = getBoolean(cursor, "paid");
        paidExpiresAt = getLong(cursor, "paid_expires_at");
        paidPlatform = getString(cursor, "paid_platform");
        paidPurchaseOrderId = getInt(cursor, "paid_purchase_order_id");
    }

    /**
     * Builds the row for the user table from the parent's values plus one entry per field. The
     * names are the ones the Cursor constructor reads, so firstName goes under first_name on both
     * paths.
     */
    @Override
    public ContentValues getContentValues() {
        // Extends whatever the parent returns rather than a new ContentValues, so entries the
        // parent adds stay in the same row.
        ContentValues values = super.getContentValues();
        values.put("email", email);
        values.put("password", password);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("username", username);
        values.put("phone", phone);
        values.put("avatar_thumb_url", avatarThumbUrl);
        values.put("authentication_token", authenticationToken);
        values.put("facebook_authentication_token", facebookAuthenticationToken);
        values.put("google_authentication_token", googleAuthenticationToken);
        values.put("admin_login_token", adminLoginToken);
        values.put("reset_password_token", resetPasswordToken);
        values.put("classification", classification);
        values.put("classification_id", classificationId);
        // createdAt and paidExpiresAt are stored as given, with no unit conversion, so each column
        // keeps its own field's unit.
        values.put("created_at", createdAt);
        values.put("sign_in_count", signInCount);
        values.put("last_shown_share_message", lastShownShareMessage);
        values.put("catalog_pricing_enabled", catalogPricingEnabled);
        values.put("ab_test_opt_out", abTestOptOut);
        values.put("previewer", previewer);
        values.put("tester", tester);
        values.put("banned_from_ai", bannedFromAi);
        values.put("paid", paid);
        values.put("paid_expires_at", paidExpiresAt);
        values.put("paid_platform", paidPlatform);
        values.put("paid_purchase_order_id", paidPurchaseOrderId);
        return values;
    }

    /**
     * Names the provider table that rows of this class belong to; getContentValues supplies the
     * row written there.
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.User.CONTENT_URI;
    }

    public String getAdminLoginToken() {
        return adminLoginToken;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getAvatarThumbUrl() {
        return avatarThumbUrl;
    }

    public boolean getCatalogPricingEnabled() {
        return catalogPricingEnabled;
    }

    public String getClassification() {
        return classification;
    }

    public int getClassificationId() {
        return classificationId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookAuthenticationToken() {
        return facebookAuthenticationToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGoogleAuthenticationToken() {
        return googleAuthenticationToken;
    }

    public String getLastName() {
        return lastName;
    }

    public long getLastShownShareMessage() {
        return lastShownShareMessage;
    }

    public long getPaidExpiresAt() {
        return paidExpiresAt;
    }

    public String getPaidPlatform() {
        return paidPlatform;
    }

    public int getPaidPurchaseOrderId() {
        return paidPurchaseOrderId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getResetPasswordToken() {
        return resetPasswordToken;
    }

    public int getSignInCount() {
        return signInCount;
    }

    public String getUsername() {
        return username;
    }

    public boolean isABTestOptOut() {
        return abTestOptOut;
    }

    public boolean isBannedFromAi() {
        return bannedFromAi;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isPreviewer() {
        return previewer;
    }

    public boolean isTester() {
        return tester;
    }

    /**
     * Setters exist only for the four login tokens, the email, first name and phone, the password,
     * the reset token and lastShownShareMessage. None of them writes to the database by itself.
     */
    public void setAdminLoginToken(String adminLoginToken) {
        this.adminLoginToken = adminLoginToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookAuthenticationToken(String facebookAuthenticationToken) {
        this.facebookAuthenticationToken = facebookAuthenticationToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGoogleAuthenticationToken(String googleAuthenticationToken) {
        this.googleAuthenticationToken = googleAuthenticationToken;
    }

    public void setLastShownShareMessage(long lastShownShareMessage) {
        this.lastShownShareMessage = lastShownShareMessage;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResetPasswordToken(String resetPasswordToken) {
        this.resetPasswordToken = resetPasswordToken;
    }
}
