package com.qualadex.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The order in which the user arranged the answers of an ordered-response question, as answer ids;
 * its JSON is the state's raw answer data.
 */
public class OrderedResponseEntry {

    @Expose
    @SerializedName("ordered_answer_ids")
    private int[] orderedAnswerIds;

    /**
     * @param answers The answers in the user's order.
     */
    public OrderedResponseEntry(@NonNull List<AnswerAsset> answers) {
        orderedAnswerIds = new int[answers.size()];
        for (int i = 0; i < orderedAnswerIds.length; i++) {
            orderedAnswerIds[i] = answers.get(i).getId();
        }
    }

    @NonNull
    public int[] getOrderedAnswerIds() {
        return orderedAnswerIds == null ? new int[0] : orderedAnswerIds;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
