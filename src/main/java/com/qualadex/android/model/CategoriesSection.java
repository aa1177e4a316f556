package com.qualadex.android.model;

/**
 * A section header among the rows of a categories or progress list.
 */
public class CategoriesSection extends CategoryInfo {

    public String title;

    public CategoriesSection(String title) {
        this.title = title;
        setName(title);
    }
}
