/*
 * Shows the exhibits passed with the navigation item as tabs in a pager, with a close button that
 * finishes the activity.
 */
package com.qualadex.android.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.ExhibitsPagerAdapter;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * The exhibits of a question (the assets FragmentFactory passes with "internal_exhibit"), one tab
 * each, over the question; the close button returns to it.
 */
public class ExhibitTabActivity extends BasePagerActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_exhitib_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v("exhibits: %d", mAdapter.getItemCount());
        // Closing only finishes this activity, which returns to the screen that opened it.
        findViewById(R.id.btn_close).setOnClickListener(view -> finish());
        setTabIcons();
    }

    @NonNull
    @Override
    public BasePagerAdapter setupAdapter() {
        // An empty navigation item is used when none arrived, so the adapter always gets one. When
        // no assets arrived, the adapter's assets are left unset.
        NavigationItemAsset navigationItemAsset = mNavigationItemAsset != null ? mNavigationItemAsset : new NavigationItemAsset();
        ExhibitsPagerAdapter adapter = new ExhibitsPagerAdapter(this, navigationItemAsset);
        if (mAssets != null) {
            adapter.setAssets(mAssets);
        }
        return adapter;
    }
}
