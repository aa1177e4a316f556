package com.qualadex.android.model;

import androidx.annotation.NonNull;

/**
 * The category whose subcategories a categories screen lists, shown as its own row ("All ...")
 * that starts the content of the whole category and collects the combined tallies.
 */
public class ParentCategoryInfo extends CategoryInfo {

    public ParentCategoryInfo(@NonNull CategoryInfo categoryInfo) {
        super(categoryInfo);
    }
}
