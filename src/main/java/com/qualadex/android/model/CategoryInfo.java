package com.qualadex.android.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A category as a categories or progress screen shows it: the category with the user's quiz state
 * of it (the category_state_ fields), the tallies of the user's answers in it (correct and
 * incorrect; red, yellow and green grades; saved, i.e. bookmarked, cards by grade), the
 * unanswered cards, its quizzes, the time spent and the longest streak, its subcategories, its
 * category type, the destination of the navigation item of that type and, when the user can buy
 * it, the purchase order that holds it. The ...Purchased tallies count the purchased categories
 * only; label is the strength label of a progress row.
 */
public class CategoryInfo extends CategoryAsset {

    public int category_state_number;

    public int category_state_status_id;

    public int category_state_longest_streak;

    public int correct;

    public int incorrect;

    public int red;

    public int yellow;

    public int green;

    public int redPurchased;

    public int yellowPurchased;

    public int greenPurchased;

    public int saved;

    public int savedPurchased;

    public int savedRed;

    public int savedYellow;

    public int savedGreen;

    public int unansweredTotal;

    public int unansweredPurchased;

    public int quizTotal;

    public int quizFreeTotal;

    public int longestStreak;

    /**
     * Seconds spent answering.
     */
    public long time;

    public String label;

    public ArrayList<CategoryInfo> subcategoryInfos = new ArrayList<>();

    private CategoryState categoryState;

    private CategoryTypeAsset categoryType;

    private String navigationDestination;

    private PurchaseOrderAsset purchaseOrder;

    public CategoryInfo() {
    }

    /**
     * Copies the category, and when it is a CategoryInfo its state, tallies and subcategories.
     */
    public CategoryInfo(@NonNull CategoryAsset categoryAsset) {
        super(categoryAsset);
        if (categoryAsset instanceof CategoryInfo) {
            CategoryInfo info = (CategoryInfo) categoryAsset;
            category_state_number = info.category_state_number;
            category_state_status_id = info.category_state_status_id;
            category_state_longest_streak = info.category_state_longest_streak;
            correct = info.correct;
            incorrect = info.incorrect;
            red = info.red;
            yellow = info.yellow;
            green = info.green;
            redPurchased = info.redPurchased;
            yellowPurchased = info.yellowPurchased;
            greenPurchased = info.greenPurchased;
            saved = info.saved;
            savedPurchased = info.savedPurchased;
            savedRed = info.savedRed;
            savedYellow = info.savedYellow;
            savedGreen = info.savedGreen;
            unansweredTotal = info.unansweredTotal;
            unansweredPurchased = info.unansweredPurchased;
            quizTotal = info.quizTotal;
            quizFreeTotal = info.quizFreeTotal;
            longestStreak = info.longestStreak;
            time = info.time;
            label = info.label;
            subcategoryInfos = new ArrayList<>(info.subcategoryInfos);
            categoryState = info.categoryState;
            categoryType = info.categoryType;
            navigationDestination = info.navigationDestination;
            purchaseOrder = info.purchaseOrder;
        }
    }

    public CategoryInfo(Cursor cursor) {
        super(cursor);
        navigationDestination = getString(cursor, "navigation_destination");
    }

    /**
     * The bookmarked cards are the saved ones.
     */
    public int getBookmarked() {
        return saved;
    }

    public int getBookmarkedGreen() {
        return savedGreen;
    }

    public int getBookmarkedRed() {
        return savedRed;
    }

    public int getBookmarkedYellow() {
        return savedYellow;
    }

    @Nullable
    public CategoryState getCategoryState() {
        return categoryState;
    }

    @Nullable
    public CategoryTypeAsset getCategoryType() {
        return categoryType;
    }

    /**
     * @return The destination of the navigation item that opens this category's type, e.g.
     * "topic_categories".
     */
    @Nullable
    public String getNavigationDestination() {
        return navigationDestination;
    }

    @Nullable
    public PurchaseOrderAsset getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setBookmarked(int bookmarked) {
        saved = bookmarked;
    }

    public void setBookmarkedGreen(int bookmarkedGreen) {
        savedGreen = bookmarkedGreen;
    }

    public void setBookmarkedRed(int bookmarkedRed) {
        savedRed = bookmarkedRed;
    }

    public void setBookmarkedYellow(int bookmarkedYellow) {
        savedYellow = bookmarkedYellow;
    }

    /**
     * Sets the state and copies its status, number and longest streak to the category_state_
     * fields.
     */
    public void setCategoryState(@Nullable CategoryState categoryState) {
        this.categoryState = categoryState;
        if (categoryState != null) {
            category_state_status_id = categoryState.getCategoryStatusId();
            category_state_number = categoryState.getNumber();
            category_state_longest_streak = categoryState.getLongestStreak();
        }
    }

    public void setCategoryType(@Nullable CategoryTypeAsset categoryType) {
        this.categoryType = categoryType;
    }

    public void setPurchaseOrder(@Nullable PurchaseOrderAsset purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }
}
