package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.fragment.TieredSubscriptionFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

/**
 * Pages of TiersUpgradeActivity: one upgrade page per "Tiered Pricing" purchase order, titled with
 * the order's name. Each page offers its tier in place of the user's current subscription.
 */
public class TiersUpgradeAdapter extends BasePagerAdapter {

    public TiersUpgradeAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragmentActivity, navigationItemAsset);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The tier whose receipt is active now is the one a purchase on any page replaces.
        PurchaseOrderAsset activePurchaseOrder = null;
        for (Object asset : getAssets()) {
            PurchaseReceiptAsset receipt = ((PurchaseOrderAsset) asset).getPurchaseReceipt();
            if (receipt != null && receipt.getId() > 0 && UserHelper.isPurchaseReceiptActive(receipt, System.currentTimeMillis())) {
                activePurchaseOrder = (PurchaseOrderAsset) asset;
                break;
            }
        }
        return TieredSubscriptionFragment.newInstance(mNavigationItemAsset, (PurchaseOrderAsset) getAssets().get(position),
                activePurchaseOrder, position);
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view_upgrade;
    }

    @Override
    public String getTabTitle(int position, boolean selected) {
        return ((PurchaseOrderAsset) getAssets().get(position)).getName();
    }
}
