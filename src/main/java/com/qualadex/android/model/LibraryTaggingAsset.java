/*
 * Stores a library tagging as a base asset with no fields of its own. The Parcel constructor and
 * CREATOR let it be passed between Android components. Its rows live under the library taggings
 * content URI.
 */
package com.qualadex.android.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * The link between a library tag and a tagged asset; a TagAsset read with its tagging keeps it.
 */
@Api(path = "library_taggings")
public class LibraryTaggingAsset extends BaseAsset {

    public LibraryTaggingAsset() {
    }

    /**
     * Reads only what the base asset wrote, so writeToParcel needs no override here.
     */
    public LibraryTaggingAsset(Parcel in) {
        super(in);
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.LibraryTaggings.CONTENT_URI;
    }

    public static final Parcelable.Creator<LibraryTaggingAsset> CREATOR = new Parcelable.Creator<LibraryTaggingAsset>() {
        @Override
        public LibraryTaggingAsset createFromParcel(Parcel source) {
            return new LibraryTaggingAsset(source);
        }

        @Override
        public LibraryTaggingAsset[] newArray(int size) {
            return new LibraryTaggingAsset[size];
        }
    };
}
