/*
 * A plain holder for a saved search: an id, a name, a category id, a destination string, an extra
 * string and an ownership flag. All fields are public and mutable. Equality and hashing cover all
 * six fields, and Objects.equals and Objects.hash accept null strings.
 */
package com.qualadex.android.model;

import androidx.annotation.Nullable;

import java.util.Objects;

public class SavedSearch {
    public String name;
    public int id;
    public int categoryId;
    public String assetDestination;
    public String extraString;
    public boolean owned;

    /**
     * Only id is set here, so the strings stay null, categoryId stays 0 and owned stays false. Two
     * searches built with the same id are equal until a field changes.
     */
    public SavedSearch(int id) {
        this.id = id;
    }

    public SavedSearch(int id, String name, String assetDestination) {
        this.id = id;
        this.name = name;
        this.assetDestination = assetDestination;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof SavedSearch))
            return false;
        else {
            SavedSearch savedSearch = (SavedSearch)obj;
            // Because every field is mutable and takes part in equality and hashing, changing one
            // after the object is placed in a HashSet or HashMap changes its hash and can make the
            // lookup miss it.
            return savedSearch.id == id &&
                    savedSearch.categoryId == categoryId &&
                    Objects.equals(savedSearch.name, name) &&
                    Objects.equals(savedSearch.assetDestination, assetDestination) &&
                    savedSearch.owned == owned &&
                    Objects.equals(savedSearch.extraString, extraString);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, categoryId, name, assetDestination, owned, extraString);
    }
}
