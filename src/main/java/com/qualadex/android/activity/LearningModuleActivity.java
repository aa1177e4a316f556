package com.qualadex.android.activity;

import android.os.Bundle;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.ui.ProgressMeter;

/**
 * A learning module (the navigation item's resource id): its title and how many of its items the
 * user has viewed. A module the user does not own opens the upgrade screen instead.
 */
public class LearningModuleActivity extends ViewActivity {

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
        if (!learningModuleAsset.isOwned()) {
            FragmentFactory.showUpgradeScreen(mContext, learningModuleAsset, getString(R.string.learning_module),
                    String.valueOf(learningModuleAsset.getId()), null);
            finish();
            return;
        }

        setToolbarTitle(learningModuleAsset.getTitle());
        ProgressMeter progressMeter = findViewById(R.id.progress_meter);
        progressMeter.updateTitle(learningModuleAsset.getTitle());
        progressMeter.updateProgressNumber(learningModuleAsset.getViewedItems(), learningModuleAsset.getTotalItems());
        progressMeter.updateProgressBar(false, learningModuleAsset.getTotalItems(), learningModuleAsset.getViewedItems());
    }
}
