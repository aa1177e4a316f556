/*
 * Shows subscription purchase orders as swipeable pages, with tabs when there is more than one.
 * onCreate binds the views and starts loader 0, which delivers the orders to onLoadFinished. That
 * sets the header title and builds a TieredSubscriptionPagerAdapter with one
 * TieredSubscriptionFragment per order. With two or more orders it also links tabs to the pager,
 * restyles them on selection and selects the last one.
 */
package com.qualadex.android.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.fragment.TieredSubscriptionFragment;
import com.qualadex.android.loader.TieredSubscriptionPurchaseOrderLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.ArrayList;

/**
 * Subscription options view.
 */
public class TieredSubscriptionActivity extends ViewActivity implements LoaderManager.LoaderCallbacks<ArrayList<PurchaseOrderAsset>> {

    /**
     * All three views are bound in onCreate before the loader starts, because onLoadFinished
     * writes to each of them.
     */
    private TextView mHeaderTitle;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;

    // region ViewPager2
    public static class TieredSubscriptionPagerAdapter extends FragmentStateAdapter {

        // region Fields
        private NavigationItemAsset mNavigationItemAsset;
        /**
         * The page count and page order follow this list, so position n shows element n.
         */
        private ArrayList<PurchaseOrderAsset> mPurchaseOrderAssets;
        // endregion

        // region Creation
        public TieredSubscriptionPagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<PurchaseOrderAsset> purchaseOrderAssets) {
            super(fragmentActivity);

            mNavigationItemAsset = navigationItemAsset;
            mPurchaseOrderAssets = purchaseOrderAssets;
        }
        // endregion

        // region Lifecycle
        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // The active order is found again for each fragment created, by scanning the whole
            // list.
            PurchaseOrderAsset activePurchaseOrder = getActivePurchaseOrder();

            return TieredSubscriptionFragment.newInstance(mNavigationItemAsset, mPurchaseOrderAssets.get(position), activePurchaseOrder, position);
        }

        @Override
        public int getItemCount() {
            return mPurchaseOrderAssets.size();
        }
        // endregion

        // region Helpers
        private @Nullable PurchaseOrderAsset getActivePurchaseOrder() {

            Debug.v();

            // Returns the first order in list order whose receipt exists, has a positive id and is
            // active at the current time, or null when none qualifies. Example: A has no receipt,
            // B a receipt with id 0, and C an active receipt with id 12; the result is C.
            PurchaseOrderAsset activePurchaseOrder = null;

            for (PurchaseOrderAsset purchaseOrder : mPurchaseOrderAssets) {
                PurchaseReceiptAsset purchaseReceipt = purchaseOrder.getPurchaseReceipt();
                if (purchaseReceipt != null) {
                    if (purchaseReceipt.getId() > 0) {
                        if (UserHelper.isPurchaseReceiptActive(purchaseReceipt, System.currentTimeMillis())) {
                            activePurchaseOrder = purchaseOrder;
                            break;
                        }
                    }
                }
            }

            return activePurchaseOrder;
        }
        // endregion
    }
    // endregion

    // region Activity
    @Override
    public int getContentView() {
        return R.layout.activity_tiered_subscription;
    }

    public int getCurrentItem() {
        // Falls back to page 0 while the pager is not yet bound.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Debug.v();

        mHeaderTitle = findViewById(R.id.header_title);

        mViewPager = findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one created, so a neighbouring plan is ready
        // when the user swipes to it.
        mViewPager.setOffscreenPageLimit(1);

        mTabLayout = findViewById(R.id.tabs);

        // Initialize the loader.
        mLoaderManager.initLoader(0, null, this);

        // Close Button
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Debug.v();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Debug.v();
    }
    // endregion

    // region onClick
    private void onCloseClicked(View view) {
        finish();
    }
    // endregion

    // region TabLayout
    private void configureTab(ArrayList<PurchaseOrderAsset> purchaseOrderAssets, @NonNull TabLayout.Tab tab, int position) {

        Debug.v("position: %d", position);

        // Each tab gets this custom view, and refreshTabState later finds its shadows, its tab_bg
        // and its text1 view inside it. The tab text is the order's name, read from the same list
        // as the pages.
        tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.tiered_subscription_tab, null));
        tab.setText(purchaseOrderAssets.get(position).getName());
    }

    /**
     * A selected tab hides its three shadows and tints its indicator layer and text
     * mastery_orange. An unselected tab shows the shadows and uses text_tertiary_70_transparent.
     * Tabs without a custom view are left unchanged.
     */
    private void refreshTabState(@NonNull TabLayout.Tab tab, boolean isSelected) {

        Debug.v();

        int colorResId;

        View customView = tab.getCustomView();
        if (customView != null) {
            int color;
            int visibility = isSelected ? View.GONE : View.VISIBLE;

            if (isSelected) {
                colorResId = R.color.mastery_orange;
            } else {
                colorResId = R.color.text_tertiary_70_transparent;
            }

            color = ContextCompat.getColor(mContext, colorResId);

            // Shadows
            customView.findViewById(R.id.shadow_left).setVisibility(visibility);
            customView.findViewById(R.id.shadow_right).setVisibility(visibility);
            customView.findViewById(R.id.shadow_bottom).setVisibility(visibility);

            // Tab bg
            View tabBg = customView.findViewById(R.id.tab_bg);
            // The cast requires tab_bg's background to be a LayerDrawable. Only its tab_indicator
            // layer is tinted, so the other layers keep their colors.
            LayerDrawable layerDrawable = (LayerDrawable) tabBg.getBackground();
            if (layerDrawable != null) {
                Drawable tabIndicator = layerDrawable.findDrawableByLayerId(R.id.tab_indicator);
                if (tabIndicator != null) {
                    tabIndicator.setTint(color);
                }
            }

            // Text
            TextView textView = customView.findViewById(android.R.id.text1);
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }
    // endregion

    // region Loaders
    @NonNull
    @Override
    public Loader<ArrayList<PurchaseOrderAsset>> onCreateLoader(int id, Bundle bundle) {

        Debug.v();

        return new TieredSubscriptionPurchaseOrderLoader(mContext);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<PurchaseOrderAsset>> loader, ArrayList<PurchaseOrderAsset> purchaseOrderAssets) {

        Debug.v();

        boolean isSimple = false;

        // A single one-time subscription anywhere in the list switches the header to the simple
        // title.
        for (PurchaseOrderAsset purchaseOrder : purchaseOrderAssets) {
            if (purchaseOrder.isOneTimeSub()) {
                isSimple = true;
                break;
            }
        }

        mHeaderTitle.setText(isSimple ? R.string.tiered_subscription_upgrade_screen_title_simple : R.string.tiered_subscription_upgrade_screen_title);

        // Casting mContext to FragmentActivity requires the context to be this activity.
        TieredSubscriptionPagerAdapter adapter = new TieredSubscriptionPagerAdapter((FragmentActivity) mContext, mNavigationItemAsset, purchaseOrderAssets);
        mViewPager.setAdapter(adapter);

        // With one order the tabs are hidden and only the pager shows, and an empty list gives no
        // pages.
        if (purchaseOrderAssets.size() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            // TabLayoutMediator calls configureTab as it creates each tab, one per adapter item.
            new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> configureTab(purchaseOrderAssets, tab, position)).attach();
            // Reselecting a tab applies the selected style again.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Debug.v(tab.getText());
                    refreshTabState(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Debug.v(tab.getText());
                    refreshTabState(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Debug.v();
                    refreshTabState(tab, true);
                }
            });

            // Selecting the last tab after the listener is added styles that tab and moves the
            // pager there. Example: with three orders, position 2 is selected.
            TabLayout.Tab tab = mTabLayout.getTabAt(purchaseOrderAssets.size() - 1);
            if (tab != null) {
                tab.select();
            }
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<PurchaseOrderAsset>> loader) {

        Debug.v("loader: %d", loader.getId());

        // Not applicable for this activity.
    }
    // endregion
}
