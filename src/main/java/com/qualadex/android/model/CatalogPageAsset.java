/*
 * Models one catalog page and moves it between API JSON, database rows and a Parcel. From JSON it
 * takes the page's texts, its purchase order and its list of section placements.
 * createInsertDatabaseOperations writes the page row, then deletes and rewrites the page's rows in
 * the section join table. On the way back, the Cursor constructor also reads computed columns from
 * getProjectionCatalogSection (the section title and the two receipt expiries), which
 * getContentValues never writes. The marquee pictures are filled in separately through
 * setMarqueeAssets and travel only in the Parcel, not in the row or the JSON.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A page of the add-on catalog: it sells one purchase order (and its add-ons and extensions), with
 * the texts of its add and remove dialogs. The sections it appears in (with its place in each)
 * come in its JSON and are stored in catalog_pages_catalog_sections. The user's latest expiry of a
 * free (activated, not sold by the store) and of a paid receipt for its order come from the
 * receipts join of the catalog page URIs; null means no such receipt, 0 never expires.
 */
@Api(path = "catalog_pages")
public class CatalogPageAsset extends BaseAsset {

    @Expose
    @SerializedName("catalog_id")
    private int catalogId;

    @Expose
    @SerializedName("purchase_order_id")
    private int purchaseOrderId;

    @Expose
    @SerializedName("questionnaire_id")
    private int questionnaireId;

    @Expose
    @SerializedName("purchase_enabled")
    private boolean purchaseEnabled;

    @Expose
    private boolean recommended;

    @Expose
    private String title;

    @Expose
    @SerializedName("short_description")
    private String shortDescription;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("add_title")
    private String addTitle;

    @Expose
    @SerializedName("add_description")
    private String addDescription;

    @Expose
    @SerializedName("add_icon_url")
    private String addIconUrl;

    @Expose
    @SerializedName("add_affirmative_button_text")
    private String addAffirmativeButtonText;

    @Expose
    @SerializedName("add_negative_button_text")
    private String addNegativeButtonText;

    @Expose
    @SerializedName("remove_title")
    private String removeTitle;

    @Expose
    @SerializedName("remove_description")
    private String removeDescription;

    @Expose
    @SerializedName("remove_icon_url")
    private String removeIconUrl;

    @Expose
    @SerializedName("remove_affirmative_button_text")
    private String removeAffirmativeButtonText;

    @Expose
    @SerializedName("remove_negative_button_text")
    private String removeNegativeButtonText;

    /**
     * Stored as comma-separated text; AssetHelper.loadCatalogPageMarqueeAssets reads it.
     */
    @Expose
    @SerializedName("marquee_attachment_ids")
    private int[] marqueeAttachmentIds = new int[0];

    /**
     * Used only on insert, where each entry becomes a join-table row. The Cursor and Parcel
     * constructors leave it as the empty list from this initializer.
     */
    @Expose
    @SerializedName("catalog_sections")
    private ArrayList<CatalogPageSection> catalogSections = new ArrayList<>();

    /**
     * Comes from the section_title column built by getProjectionCatalogSection, or from
     * setSectionTitle; getContentValues does not store it.
     */
    private String sectionTitle;

    /**
     * Boxed so that "no receipt" (null) stays apart from 0, which means the receipt never expires.
     */
    private Long purchaseReceiptExpiresAtFree;

    private Long purchaseReceiptExpiresAtPaid;

    /**
     * Not in the JSON or the row; a loader fills it through setMarqueeAssets, and it is parcelled
     * as a typed list.
     */
    private ArrayList<AttachmentAsset> marqueeAssets = new ArrayList<>();

    /**
     * The place of the page in one section.
     */
    private static class CatalogPageSection {

        /**
         * Id of the catalog section, written as catalog_section_id in the join table.
         */
        @Expose
        int id;

        /**
         * The page's position within that section, copied into the join table's sort_order.
         */
        @Expose
        @SerializedName("sort_order")
        int sortOrder;
    }

    /**
     * Leaves both lists empty and every other field at its default. Gson uses a no-argument
     * constructor when one exists, so the field initializers run for JSON pages too.
     */
    public CatalogPageAsset() {
    }

    public CatalogPageAsset(Cursor cursor) {
        super(cursor);
        catalogId = getInt(cursor, "catalog_id");
        purchaseOrderId = getInt(cursor, "purchase_order_id");
        questionnaireId = getInt(cursor, "questionnaire_id");
        purchaseEnabled = getBoolean(cursor, "purchase_enabled");
        recommended = getBoolean(cursor, "recommended");
        title = getString(cursor, "title");
        shortDescription = getString(cursor, "short_description");
        iconUrl = getString(cursor, "icon_url");
        addTitle = getString(cursor, "add_title");
        addDescription = getString(cursor, "add_description");
        addIconUrl = getString(cursor, "add_icon_url");
        addAffirmativeButtonText = getString(cursor, "add_affirmative_button_text");
        addNegativeButtonText = getString(cursor, "add_negative_button_text");
        removeTitle = getString(cursor, "remove_title");
        removeDescription = getString(cursor, "remove_description");
        removeIconUrl = getString(cursor, "remove_icon_url");
        removeAffirmativeButtonText = getString(cursor, "remove_affirmative_button_text");
        removeNegativeButtonText = getString(cursor, "remove_negative_button_text");
        sectionTitle = getString(cursor, "section_title");
        // The nullable reader keeps a NULL expiry apart from 0.
        purchaseReceiptExpiresAtFree = getNullableLong(cursor, "purchase_receipt_expires_at_free");
        purchaseReceiptExpiresAtPaid = getNullableLong(cursor, "purchase_receipt_expires_at_paid");
    }

    /**
     * Reads in writeToParcel's order. marqueeAttachmentIds and catalogSections are not in the
     * Parcel and keep their empty initial values.
     */
    private CatalogPageAsset(Parcel in) {
        super(in);
        catalogId = in.readInt();
        purchaseOrderId = in.readInt();
        questionnaireId = in.readInt();
        purchaseEnabled = in.readInt() == 1;
        recommended = in.readInt() == 1;
        title = in.readString();
        shortDescription = in.readString();
        iconUrl = in.readString();
        addTitle = in.readString();
        addDescription = in.readString();
        addIconUrl = in.readString();
        addAffirmativeButtonText = in.readString();
        addNegativeButtonText = in.readString();
        removeTitle = in.readString();
        removeDescription = in.readString();
        removeIconUrl = in.readString();
        removeAffirmativeButtonText = in.readString();
        removeNegativeButtonText = in.readString();
        sectionTitle = in.readString();
        purchaseReceiptExpiresAtFree = (Long) in.readValue(Long.class.getClassLoader());
        purchaseReceiptExpiresAtPaid = (Long) in.readValue(Long.class.getClassLoader());
        // Field initializers run before this constructor body, so the list already exists for
        // readTypedList to fill.
        in.readTypedList(marqueeAssets, AttachmentAsset.CREATOR);
    }

    @Nullable
    private static Long getNullableLong(Cursor cursor, String column) {
        // -1 means the column is not in the projection, and both that case and SQL NULL give null.
        // A stored 0 returns 0L (a receipt that never expires), not null.
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * The page's columns, its place in the section (sort order) and the title of its section of
     * the type (0 for any), for the catalog page URIs.
     */
    public static String[] getProjectionCatalogSection(int sectionType) {
        // sectionType 0 adds no type filter, so the subquery gives the title of the joined section
        // whatever its type. With 2 it appends " AND catalog_sections.section_type=2", and a
        // section of another type matches no row, so the subquery yields NULL.
        return new String[]{"catalog_pages.*", "catalog_pages_catalog_sections.sort_order", "purchase_receipt_expires_at_free",
                "purchase_receipt_expires_at_paid", "(SELECT catalog_sections.title FROM catalog_sections WHERE"
                + " catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id"
                + (sectionType == 0 ? "" : " AND catalog_sections.section_type=" + sectionType) + ") AS section_title"};
    }

    /**
     * Also replaces the page's places in the sections.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // The page row comes first and the join-table changes follow in the same list, so a batch
        // applies them in that order.
        ArrayList<ContentProviderOperation> operations = super.createInsertDatabaseOperations();
        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.CatalogPagesCatalogSections.CONTENT_URI);
        // Removing every existing placement before inserting the new ones makes the join table
        // match catalogSections exactly, so a section the page has left loses its row. An empty
        // list leaves the page in no section.
        operations.add(ContentProviderOperation.newDelete(uri).withSelection("catalog_page_id=?", new String[]{String.valueOf(id)}).build());
        for (CatalogPageSection section : catalogSections) {
            ContentValues values = new ContentValues();
            values.put("catalog_page_id", id);
            values.put("catalog_section_id", section.id);
            values.put("sort_order", section.sortOrder);
            // Each placement is a separate insert that carries the page id, the section id and the
            // position.
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }
        return operations;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("catalog_id", catalogId);
        values.put("purchase_order_id", purchaseOrderId);
        values.put("questionnaire_id", questionnaireId);
        values.put("purchase_enabled", purchaseEnabled);
        values.put("recommended", recommended);
        values.put("title", title);
        values.put("short_description", shortDescription);
        values.put("icon_url", iconUrl);
        values.put("add_title", addTitle);
        values.put("add_description", addDescription);
        values.put("add_icon_url", addIconUrl);
        values.put("add_affirmative_button_text", addAffirmativeButtonText);
        values.put("add_negative_button_text", addNegativeButtonText);
        values.put("remove_title", removeTitle);
        values.put("remove_description", removeDescription);
        values.put("remove_icon_url", removeIconUrl);
        values.put("remove_affirmative_button_text", removeAffirmativeButtonText);
        values.put("remove_negative_button_text", removeNegativeButtonText);
        // Boxing is needed because TextUtils.join takes objects, not an int array. For example,
        // {3, 7, 12} becomes "3,7,12", and an empty array gives an empty string.
        values.put("marquee_attachment_ids", TextUtils.join(",", Arrays.stream(marqueeAttachmentIds).boxed().toArray()));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogPages.CONTENT_URI;
    }

    /**
     * @return The pictures of the page's marquee, set by the loader.
     */
    public ArrayList<AttachmentAsset> getMarqueeAssets() {
        // Returns the list itself, so changes made by the caller show in this page.
        return marqueeAssets;
    }

    @Nullable
    public Long getPurchaseReceiptExpiresAtFree() {
        return purchaseReceiptExpiresAtFree;
    }

    @Nullable
    public Long getPurchaseReceiptExpiresAtPaid() {
        return purchaseReceiptExpiresAtPaid;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getAddAffirmativeButtonText() {
        return addAffirmativeButtonText;
    }

    public String getAddDescription() {
        return addDescription;
    }

    public String getAddIconUrl() {
        return addIconUrl;
    }

    public String getAddNegativeButtonText() {
        return addNegativeButtonText;
    }

    public String getAddTitle() {
        return addTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getPurchaseEnabled() {
        return purchaseEnabled;
    }

    public int getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public String getRemoveAffirmativeButtonText() {
        return removeAffirmativeButtonText;
    }

    public String getRemoveDescription() {
        return removeDescription;
    }

    public String getRemoveIconUrl() {
        return removeIconUrl;
    }

    public String getRemoveNegativeButtonText() {
        return removeNegativeButtonText;
    }

    public String getRemoveTitle() {
        return removeTitle;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setMarqueeAssets(ArrayList<AttachmentAsset> marqueeAssets) {
        this.marqueeAssets = marqueeAssets;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseAsset's fields come first. The order here must match the Parcel constructor field by
        // field, so a new field has to go in the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeInt(catalogId);
        dest.writeInt(purchaseOrderId);
        dest.writeInt(questionnaireId);
        dest.writeInt(purchaseEnabled ? 1 : 0);
        dest.writeInt(recommended ? 1 : 0);
        dest.writeString(title);
        dest.writeString(shortDescription);
        dest.writeString(iconUrl);
        dest.writeString(addTitle);
        dest.writeString(addDescription);
        dest.writeString(addIconUrl);
        dest.writeString(addAffirmativeButtonText);
        dest.writeString(addNegativeButtonText);
        dest.writeString(removeTitle);
        dest.writeString(removeDescription);
        dest.writeString(removeIconUrl);
        dest.writeString(removeAffirmativeButtonText);
        dest.writeString(removeNegativeButtonText);
        dest.writeString(sectionTitle);
        // writeValue keeps a null expiry null rather than turning it into 0.
        dest.writeValue(purchaseReceiptExpiresAtFree);
        dest.writeValue(purchaseReceiptExpiresAtPaid);
        // Writes each attachment through its own writeToParcel; the Parcel constructor reads them
        // back with AttachmentAsset.CREATOR.
        dest.writeTypedList(marqueeAssets);
    }

    /**
     * Rebuilds pages from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<CatalogPageAsset> CREATOR = new Parcelable.Creator<CatalogPageAsset>() {
        @Override
        public CatalogPageAsset createFromParcel(Parcel in) {
            return new CatalogPageAsset(in);
        }

        @Override
        public CatalogPageAsset[] newArray(int size) {
            return new CatalogPageAsset[size];
        }
    };
}
