/*
 * Represents a tag: a name and a visibility flag that come from JSON or the tags table, plus an
 * optional library tagging. That tagging is picked up when a query selects the aliased
 * library_taggings id listed in PROJECTION. A list of taggables and a total asset count exist only
 * in memory; they are neither stored, parcelled nor parsed. getContentValues and the two
 * create*DatabaseOperations methods turn an instance into content provider operations on URIs
 * marked as coming from the sync adapter. Deleting a tag also deletes its rows in tags_assets,
 * keyed by tag_id.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

@Api(path = "tags", deltas = false)
public class TagAsset extends BaseAsset {

    /**
     * Columns to select for the Cursor constructor. The alias exposes the joined library_taggings
     * id under the name that LIBRARY_TAGGINGS_ID looks up.
     */
    public static final String[] PROJECTION = {
        "tags.id",
        "tags.name",
        "library_taggings.id AS library_taggings_id"
    };

    private static final String LIBRARY_TAGGINGS_ID = "library_taggings_id";

    @Expose
    private String name;

    @Expose
    private boolean visibility;

    /**
     * Null unless the cursor carried the library_taggings_id column. When built from a cursor,
     * only its id is filled.
     */
    private LibraryTaggingAsset libraryTaggingAsset;

    private ArrayList<Taggable> taggables;

    private int totalAssetCount;

    public TagAsset() {
    }

    public TagAsset(Cursor cursor) {
        super(cursor);

        // Columns may be missing from the cursor, so skip any whose index is -1.

        int columnIndex;

        columnIndex = cursor.getColumnIndex("tags.name");
        if (columnIndex != -1) {
            name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("tags.visibility");
        if (columnIndex != -1) {
            // Read as an integer, where only 1 counts as visible and any other value, such as 0,
            // counts as hidden.
            visibility = cursor.getInt(columnIndex) == 1;
        }
        columnIndex = cursor.getColumnIndex(LIBRARY_TAGGINGS_ID);
        if (columnIndex != -1) {
            // Whenever the alias column exists, a LibraryTaggingAsset holding only that id is
            // created.
            libraryTaggingAsset = new LibraryTaggingAsset();
            libraryTaggingAsset.setId(cursor.getInt(columnIndex));
        }
    }

    public TagAsset(Parcel in) {
        super(in);

        name = in.readString();
        // The boolean travels as an int, and writeToParcel writes 1 for true and 0 for false.
        visibility = in.readInt() == 1;
        // readTypedObject pairs with writeTypedObject, which writes a presence marker first, so a
        // null tagging comes back as null.
        libraryTaggingAsset = in.readTypedObject(LibraryTaggingAsset.CREATOR);
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // Returns two operations: the tags row selected by id, then every tags_assets row whose
        // tag_id is this tag's id. Each id is passed as a bound argument rather than placed in the
        // SQL text.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // tags
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build()
        );

        // tags_assets
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
            .withSelection("tag_id=?", new String[] { String.valueOf(id) })
            .build()
        );

        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // Inserts only the tags row, built from getContentValues. Neither tags_assets nor the
        // library tagging is written here.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // tags
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build()
        );

        return ops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        // Checks the base fields first. The rest of the comparison includes the in-memory
        // taggables and totalAssetCount, so two tags read from the same row stop being equal once
        // one of them receives taggables.
        if (!super.equals(object)) return false;
        TagAsset tagAsset = (TagAsset) object;
        return visibility == tagAsset.visibility && totalAssetCount == tagAsset.totalAssetCount && Objects.equals(libraryTaggingAsset, tagAsset.libraryTaggingAsset) && Objects.equals(name, tagAsset.name) && Objects.equals(taggables, tagAsset.taggables);
    }

    @Override
    public ContentValues getContentValues() {
        // Adds name and visibility to the base columns. The Cursor constructor reads visibility
        // back and treats 1 as true.
        ContentValues values = super.getContentValues();

        values.put("name", name);
        values.put("visibility", visibility);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Tags.CONTENT_URI;
    }

    public LibraryTaggingAsset getLibraryTaggingAsset() {
        return libraryTaggingAsset;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Taggable> getTaggables() {
        return taggables;
    }

    public int getTotalAssetCount() {
        return totalAssetCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, visibility, libraryTaggingAsset, taggables, totalAssetCount);
    }

    public boolean isVisible() {
        return visibility;
    }

    public void setLibraryTaggingAsset(LibraryTaggingAsset libraryTaggingAsset) {
        this.libraryTaggingAsset = libraryTaggingAsset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaggables(ArrayList<Taggable> taggables) {
        this.taggables = taggables;
    }

    public void setTotalAssetCount(int totalAssetCount) {
        this.totalAssetCount = totalAssetCount;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes base data first, matching the Parcel constructor, then the name, visibility as 1
        // or 0, and the nullable tagging. Taggables and totalAssetCount are not included.
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeInt(visibility ? 1 : 0);
        dest.writeTypedObject(libraryTaggingAsset, flags);
    }

    public static final Parcelable.Creator<TagAsset> CREATOR = new Parcelable.Creator<TagAsset>() {

        @Override
        public TagAsset createFromParcel(Parcel source) {
            return new TagAsset(source);
        }

        @Override
        public TagAsset[] newArray(int size) {
            return new TagAsset[size];
        }

    };

}
