package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * A passage the user highlighted in an asset's content: the text from start_offset to end_offset
 * of the element whose data-highlightable-id is highlightable_id. The page's Highlighter script
 * reports a new highlight as this JSON (js_error_code not 0 when it could not make one, 100 when
 * the selection spans sections) and draws the stored ones from the data-highlights attribute.
 */
@Api(path = "highlights")
public class HighlightState extends BaseState {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose
    @SerializedName("highlighted_id")
    private int highlightedId;

    @Expose
    @SerializedName("highlighted_type")
    private String highlightedType;

    @Expose
    @SerializedName("highlightable_id")
    private String highlightableId;

    @Expose
    @SerializedName("start_offset")
    private int startOffset;

    @Expose
    @SerializedName("end_offset")
    private int endOffset;

    @Expose
    @SerializedName("highlight_text")
    private String highlightText;

    @SerializedName("js_error_code")
    private int jsErrorCode;

    public HighlightState(Cursor cursor) {
        super(cursor);
        highlightedId = getInt(cursor, "highlighted_id");
        highlightedType = getString(cursor, "highlighted_type");
        highlightableId = getString(cursor, "highlightable_id");
        startOffset = getInt(cursor, "start_offset");
        endOffset = getInt(cursor, "end_offset");
        highlightText = getString(cursor, "highlight_text");
    }

    private HighlightState(Parcel in) {
        super(in);
        highlightedId = in.readInt();
        highlightedType = in.readString();
        highlightableId = in.readString();
        startOffset = in.readInt();
        endOffset = in.readInt();
        highlightText = in.readString();
        jsErrorCode = in.readInt();
    }

    /**
     * @param json The script's result: the highlight's JSON, or that JSON as a string.
     * @return The highlight, or null when json holds none.
     */
    @Nullable
    public static HighlightState fromHighlighterJson(@Nullable String json) {
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            if (element != null && element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
            return element == null || !element.isJsonObject() ? null : new Gson().fromJson(element, HighlightState.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * @return The highlights as the JSON array the Highlighter script reads.
     */
    @NonNull
    public static String toHighlighterJson(@NonNull ArrayList<HighlightState> highlights) {
        return GSON.toJson(highlights);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("highlighted_id", highlightedId);
        values.put("highlighted_type", highlightedType);
        values.put("highlightable_id", highlightableId);
        values.put("start_offset", startOffset);
        values.put("end_offset", endOffset);
        values.put("highlight_text", highlightText);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Highlights.CONTENT_URI;
    }

    public String getHighlightableId() {
        return highlightableId;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public int getJsErrorCode() {
        return jsErrorCode;
    }

    /**
     * Marks the highlight as made (or, with deleted, removed) on the asset now.
     */
    public void setHighlighted(@NonNull Syncable asset, boolean deleted) {
        highlightedId = asset.getId();
        highlightedType = asset.getType();
        this.deleted = deleted;
        mobileCreatedAt = System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(highlightedId);
        dest.writeString(highlightedType);
        dest.writeString(highlightableId);
        dest.writeInt(startOffset);
        dest.writeInt(endOffset);
        dest.writeString(highlightText);
        dest.writeInt(jsErrorCode);
    }

    public static final Parcelable.Creator<HighlightState> CREATOR = new Parcelable.Creator<HighlightState>() {
        public HighlightState createFromParcel(Parcel in) {
            return new HighlightState(in);
        }

        public HighlightState[] newArray(int size) {
            return new HighlightState[size];
        }
    };
}
