package com.qualadex.android.adapter;

import com.qualadex.android.model.CategoryInfo;

import java.util.Comparator;

/**
 * This class orders CategoryInfo items by ProgressAdapter.compareCategories.
 */
public final class CategoryInfoComparator implements Comparator {

    public CategoryInfoComparator() { }

    /**
     * Pass in the two CategoryInfo objects to compare.
     * @param o1 The first CategoryInfo object.
     * @param o2 The second CategoryInfo object.
     * @return the result of the comparison.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // With the raw Comparator, anything other than CategoryInfo throws ClassCastException. The
        // ordering is entirely that of ProgressAdapter.compareCategories.
        return ProgressAdapter.compareCategories((CategoryInfo) o1, (CategoryInfo) o2);
    }
}
