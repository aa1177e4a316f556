/*
 * Maps one catalog section between four forms: a database cursor row, ContentValues for the
 * catalog sections content URI, JSON through the exposed Gson fields, and a Parcel. The list of
 * pages is not read from the cursor, not put in the ContentValues and not exposed, so only the
 * Parcel carries it. A section built from a cursor therefore has an empty page list until
 * setCatalogPageAssets is called.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * A titled section of the add-on catalog; catalog_pages_catalog_sections places pages in it. The
 * loader sets the pages shown for the user.
 */
@Api(path = "catalog_sections")
public class CatalogSectionAsset extends BaseAsset {

    /**
     * Stored under catalog_id in both the JSON and the table, like the other renamed fields below.
     */
    @Expose
    @SerializedName("catalog_id")
    private int catalogId;

    @Expose
    private String title;

    @Expose
    @SerializedName("section_type")
    private int sectionType;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    private ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList<>();

    public CatalogSectionAsset() {
    }

    /**
     * The base class reads its own columns first; the page list stays empty here.
     */
    public CatalogSectionAsset(Cursor cursor) {
        super(cursor);
        catalogId = getInt(cursor, "catalog_id");
        title = getString(cursor, "title");
        sectionType = getInt(cursor, "section_type");
        sortOrder = getInt(cursor, "sort_order");
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, the four ints and strings,
     * then the pages. Any mismatch would shift every later value.
     */
    private CatalogSectionAsset(Parcel in) {
        super(in);
        catalogId = in.readInt();
        title = in.readString();
        sectionType = in.readInt();
        sortOrder = in.readInt();
        in.readTypedList(catalogPageAssets, CatalogPageAsset.CREATOR);
    }

    /**
     * The four section columns are added to the base values; the page list is left out, so saving
     * a section stores none of its pages.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("catalog_id", catalogId);
        values.put("title", title);
        values.put("section_type", sectionType);
        values.put("sort_order", sortOrder);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogSections.CONTENT_URI;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show in this section and in its
     * next parcel.
     */
    public ArrayList<CatalogPageAsset> getCatalogPageAssets() {
        return catalogPageAssets;
    }

    public void setCatalogPageAssets(ArrayList<CatalogPageAsset> catalogPageAssets) {
        this.catalogPageAssets = catalogPageAssets;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The field order must match the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(catalogId);
        dest.writeString(title);
        dest.writeInt(sectionType);
        dest.writeInt(sortOrder);
        dest.writeTypedList(catalogPageAssets);
    }

    public static final Parcelable.Creator<CatalogSectionAsset> CREATOR = new Parcelable.Creator<CatalogSectionAsset>() {
        @Override
        public CatalogSectionAsset createFromParcel(Parcel in) {
            return new CatalogSectionAsset(in);
        }

        @Override
        public CatalogSectionAsset[] newArray(int size) {
            return new CatalogSectionAsset[size];
        }
    };
}
