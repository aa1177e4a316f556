package com.qualadex.android.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;

/**
 * Hosts the 3-D anatomy screen (HKFragment) of an "internal_humankit" navigation item.
 */
public class HKActivity extends ViewActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && mNavigationItemAsset != null) {
            Fragment fragment = FragmentFactory.getFragment(this, mNavigationItemAsset);
            if (fragment != null) {
                mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
        }
    }
}
