/*
 * Builds what the possibility-of-passing widget shows from two sources read on the loader's
 * thread. Owned purchase order features decide locked, and a synchronous GET returns the estimate
 * as JSON. The parsed state then goes through setupForUI, which picks one of four display types
 * and their texts. Acceptance of the terms lives in default shared preferences: acceptTerms writes
 * it and setupForUI reads it on each call. After acceptTerms, setupForUI must run again before the
 * type can move from READY to PROGRESS.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.Asset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.ui.PossibilityOfPassingView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fetches the user's possibility of passing from the server and prepares it for the widget. The
 * widget is locked unless a purchase order the user owns has the "possibility_of_passing"
 * feature.
 */
public class PossibilityOfPassingLoader extends AsyncTaskLoader<PossibilityOfPassingLoader.Data> {

    private static final String ENDPOINT = "https://backend.example/api/v3/possibility_of_passing_states";
    private static final String FEATURE = "possibility_of_passing";
    /**
     * Single key shared by acceptTerms and setupForUI; unset reads as false, so new users see
     * READY first.
     */
    private static final String PREF_TERMS_ACCEPTED = "pref_possibility_of_passing_terms_accepted";

    /**
     * The server's estimate: the questions answered and needed for it, the percentage, the
     * segments of the gauge (each with its description) and when it was computed (seconds).
     */
    public static class PossibilityOfPassingState extends Asset {

        /**
         * The SerializedName values give the JSON keys that map onto these fields.
         */
        @Expose
        @SerializedName("questions_answered")
        private int questionsAnswered;

        @Expose
        @SerializedName("questions_required")
        private int questionsRequired;

        @Expose
        private int percentage;

        /**
         * Starts empty rather than null, so the segment search in setupForUI simply finds nothing
         * when there are no segments.
         */
        @Expose
        private ArrayList<PossibilityOfPassingView.Segment> segments = new ArrayList<>();

        /**
         * Seconds, not milliseconds; setupForUI multiplies by 1000 before formatting.
         */
        @Expose
        @SerializedName("updated_at")
        private long updatedAt;

        public int getQuestionsAnswered() {
            return questionsAnswered;
        }

        public ArrayList<PossibilityOfPassingView.Segment> getSegments() {
            return segments;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in this fixed order, so any reader of the parcel must read them back
         * in the same order.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(questionsAnswered);
            dest.writeInt(questionsRequired);
            dest.writeInt(percentage);
            dest.writeTypedList(segments);
            dest.writeLong(updatedAt);
        }
    }

    /**
     * What the widget shows; type is one of PossibilityOfPassingView.DisplayType.
     */
    public static class Data {
        /**
         * One of the DisplayType constants, chosen by setupForUI.
         */
        public int type;
        public int percentage;
        public String title;
        public String detailInfo;
        public String lastUpdated;
        /**
         * Set from owned features alone, regardless of whether the request succeeded.
         */
        public boolean locked;
        public boolean successful;
        public PossibilityOfPassingState possibilityOfPassingState;

        /**
         * Stores whether the user accepted the terms of the estimate.
         */
        public void acceptTerms(@NonNull Context context, boolean accepted) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_TERMS_ACCEPTED, accepted).apply();
        }

        /**
         * Sets the type and texts: no state shows nothing (DEFAULT); too few questions answered
         * shows the progress towards the estimate (PREPARING); an estimate whose terms the user has
         * not accepted is READY; otherwise the estimate itself (PROGRESS), described by the
         * segment it falls in.
         */
        public void setupForUI(@NonNull Context context) {
            // Clearing the texts first keeps a repeated call from keeping a title or date left
            // over from an earlier type.
            PossibilityOfPassingState state = possibilityOfPassingState;
            title = null;
            detailInfo = null;
            lastUpdated = null;
            if (state == null) {
                type = PossibilityOfPassingView.DisplayType.DEFAULT;
                percentage = 0;
            } else if (state.questionsAnswered < state.questionsRequired) {
                type = PossibilityOfPassingView.DisplayType.PREPARING;
                percentage = state.questionsAnswered * 100 / state.questionsRequired;
                title = context.getString(R.string.pop_questions_answered, state.questionsAnswered, state.questionsRequired);
                detailInfo = title;
            } else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TERMS_ACCEPTED, false)) {
                type = PossibilityOfPassingView.DisplayType.READY;
                percentage = 0;
                title = context.getString(R.string.pop_ready);
                detailInfo = title;
            } else {
                type = PossibilityOfPassingView.DisplayType.PROGRESS;
                percentage = state.percentage;
                title = context.getString(R.string.pop_percentage, state.percentage);
                detailInfo = title;
                for (PossibilityOfPassingView.Segment segment : state.segments) {
                    // Bounds are inclusive and the first match wins, so 50 with segments 0 to 50
                    // and 50 to 80 takes the first. With no match, detailInfo keeps the percentage
                    // title.
                    if ((segment.start <= state.percentage) && (state.percentage <= segment.end)) {
                        detailInfo = segment.description;
                        break;
                    }
                }
                // The medium date format follows the device locale; the date has no time part.
                lastUpdated = context.getString(R.string.pop_last_updated,
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(state.updatedAt * 1000L)));
            }
        }
    }

    public PossibilityOfPassingLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        // The arguments are only logged; nothing here reads them.
        Debug.v("args: %s", args);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Data loadInBackground() {
        Context context = getContext();
        Data data = new Data();

        // locked is true when no owned purchase order feature equals FEATURE.
        data.locked = !AssetHelper.loadPurchaseOrderFeaturesOwned(context.getContentResolver(), null).contains(FEATURE);

        // A blocking call, acceptable only because loadInBackground runs off the main thread; it
        // is sent as the active user.
        Response response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.GET)
                .setUserAsset(AssetHelper.loadUser(context, UserHelper.getActiveUser(context)))
                .setUrl(ENDPOINT)
                .buildAndRunSynchronously();
        data.successful = response.successful;
        // A failed request or a body that does not parse leaves the state null, so setupForUI
        // falls back to DEFAULT with percentage 0.
        if (response.successful) {
            try {
                data.possibilityOfPassingState = AssetFactory.createAssetFromResponse(PossibilityOfPassingState.class, response.content);
            } catch (Exception e) {
                Debug.v(e);
            }
        }
        // Runs even on failure, so the returned Data always has a type set.
        data.setupForUI(context);

        Debug.v("type: %d, percentage: %d, locked: %b, successful: %b", data.type, data.percentage, data.locked, data.successful);

        return data;
    }
}
