/*
 * Builds the category tree offered by the custom quiz builder. It reads the quiz source from the
 * navigation item's extras and resolves it to a set of category type ids. The source can be a
 * single custom quiz type, a grouping's types, or, when neither gives any ids, every flashcard
 * navigation item's resource id. For those types it loads the root categories, attaches each
 * root's subcategories, and sorts the roots using purchase data. The result is cached in a field
 * so that restarting does not reload.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class CustomQuizBuilderLoader extends AsyncTaskLoader<ArrayList<CategoryInfo>> {

    /**
     * Set at the end of loadInBackground; while non-null, onStartLoading does not force a new
     * load.
     */
    private ArrayList<CategoryInfo> mCategoryInfos;
    private NavigationItemAsset mNavigationItemAsset;

    public CustomQuizBuilderLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        super(context);

        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    protected void onStartLoading() {
        if (mCategoryInfos == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<CategoryInfo> loadInBackground() {
        Debug.v();

        Bundle extras = mNavigationItemAsset.getExtraBundle();
        String sourceNavigationDestination = extras.getString("key_bundle_extra_custom_quiz_source_navigation_destination");
        int sourceResourceId = extras.getInt("key_bundle_extra_custom_quiz_source_resource_id");
        final Context context = getContext();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        // A LinkedHashSet keeps the first-seen order of ids and drops duplicates, so each category
        // type is loaded once and in source order.
        HashSet<Integer> categoryTypeIds = new LinkedHashSet<>();

        Debug.v("sourceNavigationDestination: %s, sourceResourceId: %d", sourceNavigationDestination, sourceResourceId);

        // A custom quiz uses its own category type; a grouping uses the category types it contains.
        switch (sourceNavigationDestination) {
            case "custom_quiz":
                // A non-positive id adds nothing, so the code falls through to the load of all
                // flashcard types below.
                if (sourceResourceId > 0) {
                    categoryTypeIds.add(sourceResourceId);
                }
                break;
            case "custom_quiz_grouping":
                // The grouping's resource id selects which category type assets are collected.
                for (CategoryTypeAsset categoryTypeAsset : AssetHelper.loadGroupingCategoryTypeAssets(context, sourceResourceId)) {
                    categoryTypeIds.add(categoryTypeAsset.getId());
                }

                break;
        }

        Debug.v("categoryTypeIds: %s", categoryTypeIds);

        // An empty set occurs for an unmatched destination, for an unset custom quiz id, or for a
        // grouping with no types.
        if (categoryTypeIds.size() == 0) {
            // Load all category types of the flashcard navigation items.
            ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItems(context, new String[] {
                    "flashcard_categories",
                    "flashcards"
            });

            for (NavigationItemAsset navigationItemAsset : navigationItemAssets) {
                categoryTypeIds.add(navigationItemAsset.getResourceId());
            }

            // All flashcard types go into one combined call, so their roots are sorted together as
            // a single list.
            categoryInfos.addAll(loadCategoryTypes(context, categoryTypeIds));
        } else {
            // Load each category type on its own.
            for (final int categoryTypeId : categoryTypeIds) {
                HashSet<Integer> singleCategoryTypeId = new HashSet<>();
                singleCategoryTypeId.add(categoryTypeId);
                categoryInfos.addAll(loadCategoryTypes(context, singleCategoryTypeId));
            }
        }

        mCategoryInfos = categoryInfos;

        return categoryInfos;
    }

    @NonNull
    private ArrayList<CategoryInfo> loadCategoryTypes(@NonNull final Context context, @Nullable HashSet<Integer> categoryTypeIds) {
        Debug.v();

        // Load all root categories.
        boolean includeFreeCategories = false;
        // The parent id "0" selects root categories. includeFreeCategories is false here and is
        // also passed to the child query.
        ArrayList<CategoryInfo> parentCategoryInfos = new ArrayList<>(AssetHelper.loadCategories(context.getContentResolver(), categoryTypeIds, "0", null, null, null, false, includeFreeCategories, false));

        Debug.v("parentCategoryAssets: %s", parentCategoryInfos.size());

        // For each root category, load its sub-categories.
        for (CategoryInfo categoryInfo : parentCategoryInfos) {
            // Children are queried with the root's id as the parent id, limited to the same type
            // set.
            ArrayList<CategoryInfo> childCategoryInfos = AssetHelper.loadCategories(context.getContentResolver(), categoryTypeIds, String.valueOf(categoryInfo.getId()), null, null, null, false, includeFreeCategories, false);

            categoryInfo.subcategoryInfos.addAll(childCategoryInfos);

            Debug.v("childCategoryAssets: %s", categoryInfo.subcategoryInfos.size());
        }

        // Sort the categories.
        PurchaseOrderHelper purchaseOrderHelper = PurchaseOrderHelper.getInstance(context);

        // The root list is reordered in place, using the purchase data held by the shared
        // PurchaseOrderHelper instance.
        PurchaseOrderHelper.sortCategoryInfos(parentCategoryInfos, purchaseOrderHelper.getPurchaseData(), false, true);

        return parentCategoryInfos;
    }
}
