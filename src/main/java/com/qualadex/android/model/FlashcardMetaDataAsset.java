package com.qualadex.android.model;

import java.util.ArrayList;

/**
 * How all users answered a flashcard, as the server reports it: how many answered it and how many
 * correctly, p the share answered correctly (0 to 1), and for each answer the percentage of users
 * who chose it. successful is false when the statistics could not be loaded.
 */
public class FlashcardMetaDataAsset {

    public boolean successful;

    public int num_answered;

    public int num_answered_correctly;

    public float p;

    public ArrayList<AnswerStat> answer_stats = new ArrayList<>();

    public static class AnswerStat {

        public int answer_id;

        public int percentage;
    }
}
