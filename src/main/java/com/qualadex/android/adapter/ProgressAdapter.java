/*
 * Shows per-category quiz results as rows with a name, a strength label, a percent correct and a
 * colored progress bar. updateData drops section entries, sorts categories that have answers from
 * highest to lowest percent correct, labels the first strongest and the last weakest, places
 * unanswered categories after them and can cap the row count. Tapping a row that has subcategories
 * opens a new ProgressFragment for that category, passing along the navigation item with the
 * category id added.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.fragment.ProgressFragment;
import com.qualadex.android.model.CategoriesSection;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ProgressMeter;

import java.util.ArrayList;
import java.util.Locale;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.CategoryHolder> {
    /**
     * Owned by the adapter: updateData clears and refills it rather than keeping the caller's
     * list.
     */
    private final ArrayList<CategoryInfo> mCategories = new ArrayList<>();
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final LayoutInflater mLayoutInflater;
    private final NavigationItemAsset mNavigationItemAsset;

    public ProgressAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull FragmentManager fragmentManager) {
        Debug.v();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mFragmentManager = fragmentManager;
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.progress_category_row, parent, false);
        return new CategoryHolder(rootView);
    }

    /**
     * Orders categories from strongest to weakest. The ordering is determined by the percentage correct.
     *
     * @param lhs First CategoryInfo.
     * @param rhs Second CategoryInfo.
     * @return The compared value.
     */
    private static int compareByPercentage(CategoryInfo lhs, CategoryInfo rhs) {
        // Percent correct is 100 divided by the answer count, times correct; for 8 correct and 2
        // incorrect that is 10 times 8, or 80. The arguments to Double.compare are swapped so
        // higher percentages sort first, for example 80 before 50.
        double percentageLhs = 100 / (double) (lhs.correct + lhs.incorrect) * lhs.correct;
        double percentageRhs = 100 / (double) (rhs.correct + rhs.incorrect) * rhs.correct;
        return Double.compare(percentageRhs, percentageLhs);
    }

    /**
     * Provide a reference to the views for each data item (item = category).
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView mCategoryName;
        TextView mStrength;
        TextView mPercentComplete;
        ImageView mMore;
        ProgressMeter mBar;

        private CategoryHolder(View rowView) {
            super(rowView);
            mCategoryName = rowView.findViewById(R.id.category);
            mStrength = rowView.findViewById(R.id.strength);
            mMore = rowView.findViewById(R.id.more);
            mBar = rowView.findViewById(R.id.bar);
            mPercentComplete = rowView.findViewById(R.id.lbl_percent_complete);
        }

        private void bind(int row) {
            Debug.v();
            CategoryInfo category = mCategories.get(row);
            // Only categories with sub-categories should be clickable.
            itemView.setEnabled(category.subcategoryInfos.size() > 0);
            itemView.setOnClickListener(v -> openSubcategories(category, v));

            mCategoryName.setText(category.getName());
            mMore.setVisibility(category.subcategoryInfos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            mStrength.setText(category.label);

            // Rounded to a whole percent, for example 2 correct of 3 gives 66.67 and shows 67%; a
            // category with no answers gives 100/0 as Infinity, times 0 is NaN, and Math.round
            // returns 0, so it shows 0%.
            int percentageCorrect = Math.round(100 / (float) (category.correct + category.incorrect) * category.correct);
            Debug.v("percentageCorrect: %d", percentageCorrect);
            mPercentComplete.setText(String.format(Locale.getDefault(), "%d%%", percentageCorrect));
            // The bar total is the unanswered count plus the red, yellow and green counts.
            mBar.updateProgressBar(true, category.unansweredTotal + category.red + category.yellow + category.green,
                    category.red, category.yellow, category.green);
        }

        /**
         * Open the subcategories in a new fragment.
         *
         * @param categoryInfo The associated CategoryInfo.
         * @param v The View.
         */
        private void openSubcategories(CategoryInfo categoryInfo, View v) {
            // Only categories with a non-zero number of sub categories should be clickable.
            int numOfSubCategories = categoryInfo.subcategoryInfos.size();
            if (numOfSubCategories > 0) {
                // The category id is added to a new asset built from the adapter's item, and that
                // asset goes to the new fragment.
                NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
                navigationItemAsset.getExtraBundle().putInt("extra_categories_category_id", categoryInfo.getId());
                ProgressFragment progressFragment = ProgressFragment.newInstance(navigationItemAsset, categoryInfo);
                FragmentFactory.commitFragment(mFragmentManager, progressFragment);
            }
        }
    }

    public void updateData(@NonNull ArrayList<CategoryInfo> updatedCategoryInfos) {
        // A limit of 0 means every category is kept.
        updateData(updatedCategoryInfos, 0);
    }

    public void updateData(@NonNull ArrayList<CategoryInfo> updatedCategoryInfos, int limit) {
        Debug.v();
        ArrayList<CategoryInfo> sortedCategoriesList = new ArrayList<>();
        // Grouping the lists and we will be adding this as one batch.
        ArrayList<CategoryInfo> categoriesWithStatsList = new ArrayList<>();
        ArrayList<CategoryInfo> noStatsInfoList = new ArrayList<>();
        for (CategoryInfo categoryInfo : updatedCategoryInfos) {
            // Section entries are never shown as rows.
            if (categoryInfo instanceof CategoriesSection) {
                continue;
            }
            // Only categories with neither correct nor incorrect answers go to the unanswered
            // group, which is never sorted or labelled and keeps its input order.
            if (categoryInfo.correct <= 0 && categoryInfo.incorrect <= 0) {
                noStatsInfoList.add(categoryInfo);
            } else {
                categoriesWithStatsList.add(categoryInfo);
            }
        }
        // List.sort is stable, so categories with equal percentages keep their input order.
        categoriesWithStatsList.sort((lhs, rhs) -> compareByPercentage(lhs, rhs));
        if (categoriesWithStatsList.size() > 0) {
            // Weakest is set before strongest so that, with a single category, it ends up labelled
            // strongest.
            categoriesWithStatsList.get(categoriesWithStatsList.size() - 1).label = mContext.getResources().getString(R.string.weakest);
            categoriesWithStatsList.get(0).label = mContext.getResources().getString(R.string.strongest);
        }
        sortedCategoriesList.addAll(categoriesWithStatsList);
        sortedCategoriesList.addAll(noStatsInfoList);
        mCategories.clear();
        // For example, 5 sorted categories with a limit of 3 keep the first three, which are the
        // highest scorers since unanswered ones come last.
        if(limit > 0 && sortedCategoriesList.size() > limit) {
            mCategories.addAll(sortedCategoriesList.subList(0, limit));
        } else {
            mCategories.addAll(sortedCategoriesList);
        }
        notifyDataSetChanged();
    }
}
