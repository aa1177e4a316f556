/*
 * Converts a learning module between the API's JSON, a database row (the cursor constructor and
 * getContentValues) and a Parcel (the Parcel constructor and writeToParcel). The sections list is
 * the only field that is not flat. It is turned into a JSON string with the shared GSON instance,
 * both for the sections column and for the Parcel. On the cursor and Parcel read paths,
 * sectionsFromJson turns that string back into a list.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A learning module: a course of items placed in a category, with how many items it holds and how
 * many of them the user has viewed. Its content is a title, featured image, description and
 * additional information, followed by its sections (the items), kept as JSON in one column. It is
 * owned when a purchase order the user owns holds it (set through setPurchased by the loader).
 */
@Api(path = "learning_modules")
public class LearningModuleAsset extends BaseAsset {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * A TypeToken keeps the element type Section, which a plain ArrayList.class would lose to
     * erasure, so Gson can build Section objects instead of generic maps.
     */
    private static final Type SECTIONS = new TypeToken<ArrayList<Section>>() {}.getType();

    /**
     * One section of the module, shown on its own page after the module's.
     */
    public static class Section {
        @Expose
        private String title;

        @Expose
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    @SerializedName("additional_information")
    private String additionalInformation;

    @Expose
    @SerializedName("featured_image_url")
    private String featuredImageUrl;

    /**
     * Starts empty, so a module built with the no-arg constructor has a list to read.
     */
    @Expose
    private ArrayList<Section> sections = new ArrayList<>();

    @Expose
    @SerializedName("total_items")
    private int totalItems;

    @Expose
    @SerializedName("viewed_items")
    private int viewedItems;

    public LearningModuleAsset() {
    }

    /**
     * Each column name read here must match the key that getContentValues writes, or the value
     * comes back empty after a database round trip.
     */
    public LearningModuleAsset(Cursor cursor) {
        super(cursor);
        title = getString(cursor, "title");
        description = getString(cursor, "description");
        additionalInformation = getString(cursor, "additional_information");
        featuredImageUrl = getString(cursor, "featured_image_url");
        sections = sectionsFromJson(getString(cursor, "sections"));
        totalItems = getInt(cursor, "total_items");
        viewedItems = getInt(cursor, "viewed_items");
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the base fields; a change in one
     * method needs the same change in the other.
     */
    private LearningModuleAsset(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        additionalInformation = in.readString();
        featuredImageUrl = in.readString();
        sections = sectionsFromJson(in.readString());
        totalItems = in.readInt();
        viewedItems = in.readInt();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("additional_information", additionalInformation);
        values.put("featured_image_url", featuredImageUrl);
        // Stored as one JSON text column, for example [{"title":"A","description":"B"}], rather
        // than as rows of a table of its own.
        values.put("sections", GSON.toJson(sections, SECTIONS));
        values.put("total_items", totalItems);
        values.put("viewed_items", viewedItems);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.LearningModules.CONTENT_URI;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getViewedItems() {
        return viewedItems;
    }

    public void setViewedItems(int viewedItems) {
        this.viewedItems = viewedItems;
    }

    /**
     * Ownership is the purchased flag kept by the base asset, with no rule of its own.
     */
    public boolean isOwned() {
        return isPurchased();
    }

    @NonNull
    private static ArrayList<Section> sectionsFromJson(@Nullable String json) {
        // Null or empty text gives an empty list. The JSON text "null" makes Gson return null,
        // which the next line also turns into an empty list. Malformed JSON makes Gson throw
        // instead.
        ArrayList<Section> stored = TextUtils.isEmpty(json) ? null : GSON.fromJson(json, SECTIONS);
        return stored == null ? new ArrayList<>() : stored;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(additionalInformation);
        dest.writeString(featuredImageUrl);
        // Goes through the same JSON form as the database column, so the Parcel constructor can
        // reuse sectionsFromJson.
        dest.writeString(GSON.toJson(sections, SECTIONS));
        dest.writeInt(totalItems);
        dest.writeInt(viewedItems);
    }

    public static final Parcelable.Creator<LearningModuleAsset> CREATOR = new Parcelable.Creator<LearningModuleAsset>() {
        public LearningModuleAsset createFromParcel(Parcel in) {
            return new LearningModuleAsset(in);
        }

        public LearningModuleAsset[] newArray(int size) {
            return new LearningModuleAsset[size];
        }
    };
}
