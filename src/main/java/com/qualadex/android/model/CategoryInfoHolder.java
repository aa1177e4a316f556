package com.qualadex.android.model;

import java.util.ArrayList;

/**
 * The rows of a categories or progress screen with the totals over all of them: the answers
 * (correct, incorrect, by grade, bookmarked), the unanswered cards, the purchased share of each,
 * the time spent in seconds, the longest streak and the quizzes completed out of all.
 */
public class CategoryInfoHolder {

    public ArrayList<CategoryInfo> categoryInfoList = new ArrayList<>();

    public int allCorrectTotal;

    public int allIncorrectTotal;

    public int allRedTotal;

    public int allYellowTotal;

    public int allGreenTotal;

    public int allBookmarkedTotal;

    public int allUnansweredTotal;

    public int allRedPurchased;

    public int allYellowPurchased;

    public int allGreenPurchased;

    public int allSavedPurchased;

    public int allUnansweredPurchased;

    public int allLongestStreak;

    public long allTime;

    public int quizTotal;

    public int quizCompleted;
}
