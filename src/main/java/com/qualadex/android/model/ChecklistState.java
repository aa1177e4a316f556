/*
 * Holds the user's progress in one checklist and moves it between the database, the API's JSON and
 * a Parcel. The list of done item ids is the one field with a different shape in each form: a
 * comma-joined string in the row, a JSON array through Gson, and an Integer list in the Parcel.
 * Both mutators that change progress stamp mobileCreatedAt with the current time, as does the
 * no-argument constructor; setChecklistId does not.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's progress in one checklist: the ids of the items done, and whether the whole
 * checklist is done. The ids are stored as comma-separated text; the user has one state per
 * checklist.
 */
@Api(path = "checklist_states")
public class ChecklistState extends BaseState {

    @Expose
    @SerializedName("checklist_id")
    private int checklistId;

    @Expose
    private boolean completed;

    @Expose
    @SerializedName("completed_checklist_item_ids")
    private ArrayList<Integer> completedChecklistItemIds = new ArrayList<>();

    public ChecklistState() {
        // A state made on the device is stamped at creation, so it carries a time even before any
        // item is added.
        mobileCreatedAt = System.currentTimeMillis();
    }

    public ChecklistState(Cursor cursor) {
        super(cursor);
        checklistId = getInt(cursor, "checklist_id");
        completed = getBoolean(cursor, "completed");
        // Parses the joined text back into ids; for example, "3, 7,12" gives [3, 7, 12], since
        // trim drops the spaces around each part. A null or empty value leaves the list empty. A
        // part that is not a number makes Integer.valueOf throw NumberFormatException.
        String ids = getString(cursor, "completed_checklist_item_ids");
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                completedChecklistItemIds.add(Integer.valueOf(id.trim()));
            }
        }
    }

    protected ChecklistState(Parcel in) {
        super(in);
        checklistId = in.readInt();
        // The flag travels as an int, 1 for true, as writeToParcel writes it.
        completed = in.readInt() == 1;
        // Fills the list the field already holds rather than making a new one.
        in.readList(completedChecklistItemIds, Integer.class.getClassLoader());
    }

    /**
     * Also counts as a change: the state is stamped with the time, for the upload.
     */
    public void addCompletedChecklistItemId(int checklistItemId) {
        // Goes through the getter so that a list Gson left null is replaced first. The id is
        // appended without a check, so adding 5 twice stores it twice.
        getCompletedChecklistItemIds().add(checklistItemId);
        mobileCreatedAt = System.currentTimeMillis();
    }

    @NonNull
    public List<Integer> getCompletedChecklistItemIds() {
        if (completedChecklistItemIds == null) {// absent from the server's JSON
            completedChecklistItemIds = new ArrayList<>();
        }
        return completedChecklistItemIds;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("checklist_id", checklistId);
        values.put("completed", completed);
        // Joined through the getter so a null list becomes "" instead of failing. For example, [3,
        // 7] is stored as "3,7", and "" reads back as an empty list.
        values.put("completed_checklist_item_ids", TextUtils.join(",", getCompletedChecklistItemIds()));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ChecklistStates.CONTENT_URI;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setChecklistId(int checklistId) {
        this.checklistId = checklistId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        // Stamped like addCompletedChecklistItemId, so marking the whole checklist done also
        // counts as a change.
        mobileCreatedAt = System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(checklistId);
        dest.writeInt(completed ? 1 : 0);
        // Uses the getter so the Parcel always gets a list, never null, matching readList in the
        // Parcel constructor.
        dest.writeList(getCompletedChecklistItemIds());
    }

    public static final Parcelable.Creator<ChecklistState> CREATOR = new Parcelable.Creator<ChecklistState>() {
        @Override
        public ChecklistState createFromParcel(Parcel in) {
            return new ChecklistState(in);
        }

        @Override
        public ChecklistState[] newArray(int size) {
            return new ChecklistState[size];
        }
    };
}
