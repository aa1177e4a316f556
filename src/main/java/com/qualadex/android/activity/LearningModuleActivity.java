/*
 * Loads the learning module named by the navigation item's resource id. When the user owns it, the
 * activity shows a progress meter over a ViewPager2 whose pages come from ModulePagesAdapter.
 * Selecting a page drives the progress: onPageViewed turns the page position into a viewed-items
 * count, stores it, refreshes the meter and rebinds every page so their completion marks follow.
 * The adapter holds the same module object as the activity, so it sees the new count without being
 * handed it again. A missing module closes the activity, and one the user does not own opens the
 * upgrade screen and then closes.
 */
package com.qualadex.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentLearningModuleBinding;
import com.qualadex.android.databinding.FragmentModuleSectionBinding;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.ui.ProgressMeter;
import com.squareup.picasso.Picasso;

/**
 * A learning module (the navigation item's resource id): its title and how many of its items the
 * user has viewed, over pages of its content: the module's own page, then one page per section.
 * Paging to a section counts the sections up to it as viewed. A module the user does not own opens
 * the upgrade screen instead.
 */
public class LearningModuleActivity extends ViewActivity {

    /**
     * Set only after the module has loaded and is owned; updateProgress and onPageViewed assume it
     * is non-null.
     */
    private LearningModuleAsset mLearningModuleAsset;

    private ProgressMeter mProgressMeter;

    private ModulePagesAdapter mAdapter;

    /**
     * The module's page (position 0) and its sections' pages.
     */
    private static class ModulePagesAdapter extends RecyclerView.Adapter<ModulePagesAdapter.PageHolder> {

        private final LearningModuleAsset mModule;

        static class PageHolder extends RecyclerView.ViewHolder {
            /**
             * Holds either kind of page binding, and onBindViewHolder tells them apart by its
             * runtime type.
             */
            final ViewBinding mBinding;

            PageHolder(@NonNull ViewBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }
        }

        ModulePagesAdapter(@NonNull LearningModuleAsset module) {
            mModule = module;
        }

        @Override
        public int getItemCount() {
            // One page for the module plus one per section; for example, 3 sections give 4 pages.
            return 1 + mModule.getSections().size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the module page and 1 is a section page, matching the binding
            // inflated in onCreateViewHolder.
            return position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new PageHolder(viewType == 0 ? FragmentLearningModuleBinding.inflate(inflater, parent, false)
                    : FragmentModuleSectionBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            if (holder.mBinding instanceof FragmentLearningModuleBinding) {
                FragmentLearningModuleBinding binding = (FragmentLearningModuleBinding) holder.mBinding;
                binding.title.setText(mModule.getTitle());
                String imageUrl = mModule.getFeaturedImageUrl();
                binding.featuredImage.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.get().load(imageUrl).into(binding.featuredImage);
                }
                binding.description.setContent(mModule, mModule.getDescription(), "description");
                binding.additionalInformation.setContent(mModule, mModule.getAdditionalInformation(), "additional_information");
                binding.additionalInformation.setVisibility(TextUtils.isEmpty(mModule.getAdditionalInformation()) ? View.GONE : View.VISIBLE);
                // The module counts as complete only when it has items and all of them are viewed.
                // With 0 total items the mark stays hidden.
                showComplete(binding.complete, mModule.getTotalItems() > 0 && mModule.getViewedItems() >= mModule.getTotalItems());
            } else {
                FragmentModuleSectionBinding binding = (FragmentModuleSectionBinding) holder.mBinding;
                // Section pages are offset by one because page 0 is the module itself.
                LearningModuleAsset.Section section = mModule.getSections().get(position - 1);
                binding.title.setText(section.getTitle());
                binding.description.setContent(mModule, section.getDescription(), "description");
                // Section pages at or below the viewed count show the mark. With 2 viewed items,
                // pages 1 and 2 show it and page 3 does not.
                showComplete(binding.complete, position <= mModule.getViewedItems());
            }
        }

        private static void showComplete(@NonNull View complete, boolean viewed) {
            complete.setVisibility(viewed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_learning_module;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LearningModuleAsset learningModuleAsset = mNavigationItemAsset == null ? null
                : AssetHelper.loadLearningModule(mContext, mNavigationItemAsset.getResourceId());
        Debug.v("learningModule: %s", learningModuleAsset);
        if (learningModuleAsset == null) {
            finish();
            return;
        }
        // The upgrade screen gets the module's id as a string, and this activity then closes
        // without showing the module.
        if (!learningModuleAsset.isOwned()) {
            FragmentFactory.showUpgradeScreen(mContext, learningModuleAsset, getString(R.string.learning_module),
                    String.valueOf(learningModuleAsset.getId()), null);
            finish();
            return;
        }

        setToolbarTitle(learningModuleAsset.getTitle());
        mLearningModuleAsset = learningModuleAsset;
        mProgressMeter = findViewById(R.id.progress_meter);
        mProgressMeter.updateTitle(learningModuleAsset.getTitle());
        // Shows the stored progress before any page is selected.
        updateProgress();

        mAdapter = new ModulePagesAdapter(learningModuleAsset);
        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        // Every page change, forward or back, goes through onPageViewed, which only ever raises
        // the stored count.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onPageViewed(position);
            }
        });
    }

    private void updateProgress() {
        mProgressMeter.updateProgressNumber(mLearningModuleAsset.getViewedItems(), mLearningModuleAsset.getTotalItems());
        mProgressMeter.updateProgressBar(false, mLearningModuleAsset.getTotalItems(), mLearningModuleAsset.getViewedItems());
    }

    /**
     * Counts the sections up to the page's as viewed (the module's own page, 0, is no item), and
     * stores and shows the new count when it grew.
     */
    private void onPageViewed(int position) {
        // The position equals the number of sections up to that page, capped at the total. For
        // example, position 3 with 5 total items gives 3, and position 7 with 5 gives 5.
        int viewedItems = Math.min(position, mLearningModuleAsset.getTotalItems());
        Debug.v("position: %d, viewedItems: %d", position, viewedItems);
        // Paging back or revisiting a page gives a count no larger than the stored one, so nothing
        // is saved or rebound.
        if (viewedItems > mLearningModuleAsset.getViewedItems()) {
            mLearningModuleAsset.setViewedItems(viewedItems);
            AssetHelper.saveLearningModuleViewedItems(mContext, mLearningModuleAsset.getId(), viewedItems);
            updateProgress();
            // Every page is rebound because the module page's mark and each section's mark all
            // depend on the viewed count.
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
    }
}
