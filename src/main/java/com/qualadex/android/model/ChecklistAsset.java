package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * A checklist of first steps, shown to the users of one classification (0: everyone) in one
 * context (e.g. "Onboarding", "AddOn"). Its items, the user's state (null until the user starts
 * it) and, when loaded for an action, the id of the item that action completes are set by the
 * loader and not stored.
 */
@Api(path = "checklists")
public class ChecklistAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    private String context;

    @Expose
    @SerializedName("classification_id")
    private int classificationId;

    private ArrayList<ChecklistItemAsset> checklistItems = new ArrayList<>();

    private ChecklistState checklistState;

    private int completedChecklistItemId;

    public ChecklistAsset() {
    }

    public ChecklistAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        context = getString(cursor, "context");
        classificationId = getInt(cursor, "classification_id");
    }

    /**
     * The read order must match writeToParcel.
     */
    protected ChecklistAsset(Parcel in) {
        super(in);
        name = in.readString();
        context = in.readString();
        classificationId = in.readInt();
        in.readTypedList(checklistItems, ChecklistItemAsset.CREATOR);
        checklistState = in.readParcelable(ChecklistState.class.getClassLoader());
        completedChecklistItemId = in.readInt();
    }

    @NonNull
    public List<ChecklistItemAsset> getChecklistItems() {
        return checklistItems;
    }

    @Nullable
    public ChecklistState getChecklistState() {
        return checklistState;
    }

    /**
     * @return The id of the item the action this checklist was loaded for completes, 0 if none.
     */
    public int getCompletedChecklistItemId() {
        return completedChecklistItemId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("context", context);
        values.put("classification_id", classificationId);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Checklists.CONTENT_URI;
    }

    public void setChecklistItems(@NonNull ArrayList<ChecklistItemAsset> checklistItems) {
        this.checklistItems = checklistItems;
    }

    public void setChecklistState(@Nullable ChecklistState checklistState) {
        this.checklistState = checklistState;
    }

    public void setCompletedChecklistItemId(int completedChecklistItemId) {
        this.completedChecklistItemId = completedChecklistItemId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(context);
        dest.writeInt(classificationId);
        dest.writeTypedList(checklistItems);
        dest.writeParcelable(checklistState, flags);
        dest.writeInt(completedChecklistItemId);
    }

    public static final Parcelable.Creator<ChecklistAsset> CREATOR = new Parcelable.Creator<ChecklistAsset>() {
        @Override
        public ChecklistAsset createFromParcel(Parcel in) {
            return new ChecklistAsset(in);
        }

        @Override
        public ChecklistAsset[] newArray(int size) {
            return new ChecklistAsset[size];
        }
    };
}
