/*
 * Hosts an upgrade fragment in R.id.container and connects catalog pricing fragments to it. Each
 * CatalogPricingFragment attached through the fragment manager gets this activity as its purchase
 * listener, and a selected purchase order is passed to the container fragment's onBuyButtonClick.
 * The activity finishes when a dialog it listens to is dismissed and no back stack entries remain.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.BaseUpgradeFragment;
import com.qualadex.android.fragment.CatalogPricingFragment;
import com.qualadex.android.model.PurchaseOrderAsset;

public class UpgradeActivity extends ViewActivity implements CatalogPricingFragment.AddOnItemsFragment.OnPurchaseSelectedListener, DialogInterface.OnDismissListener {

    @Override
    public int getContentView() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for fragments being attached.
        mFragmentManager.addFragmentOnAttachListener((fragmentManager, fragment) -> {
            Debug.v("fragment: %s", fragment);
            if (fragment instanceof CatalogPricingFragment) {
                CatalogPricingFragment catalogPricingFragment = (CatalogPricingFragment) fragment;
                // Setup the add-on listener.
                catalogPricingFragment.setOnPurchaseSelectedListener(this);
            }
        });
    }

    @Override
    public void onPurchaseSelected(@NonNull PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();
        // Pass the purchase order back down to the buy button.
        BaseUpgradeFragment upgradeFragment = (BaseUpgradeFragment) mFragmentManager.findFragmentById(R.id.container);
        if (upgradeFragment != null) {
            upgradeFragment.onBuyButtonClick(purchaseOrderAsset);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finish when the dialog has been dismissed and the back stack is empty.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            Debug.v("Finish activity after upgrade dialog dismissed");
            finish();
        }
    }

}
