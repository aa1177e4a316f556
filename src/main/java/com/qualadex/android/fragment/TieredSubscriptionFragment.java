/*
 * Shows one subscription tier taken from the arguments and draws it again when the base class
 * reports that store data is ready. onCreate reads this tier and the user's active tier, then adds
 * this tier to the base class's list of orders. onViewCreated fills in the features and starts
 * with the buy button disabled. updateView then fills in price, period and billing text, and
 * enables the button once the tier has product details and is not the active one. A tap hands both
 * orders to onBuyButtonClick.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

/**
 * One page of TieredSubscriptionActivity: the price, period and features of one tier, with a buy
 * button that replaces the user's active tier. The page of the active tier cannot be bought again.
 */
public class TieredSubscriptionFragment extends BaseUpgradeFragment {

    /**
     * The tier this page sells, read from the arguments in onCreate; every later use dereferences
     * it without a null check.
     */
    private PurchaseOrderAsset mPurchaseOrder;
    @Nullable
    private PurchaseOrderAsset mActivePurchaseOrder;

    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull PurchaseOrderAsset purchaseOrderAsset,
                                       @Nullable PurchaseOrderAsset activePurchaseOrderAsset, int position) {
        // The position is only logged; nothing stores it.
        Debug.v("position: %d", position);
        TieredSubscriptionFragment fragment = new TieredSubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putParcelable(ARGS_PURCHASE_ORDER, purchaseOrderAsset);
        bundle.putParcelable(ARGS_ACTIVE_PURCHASE_ORDER, activePurchaseOrderAsset);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPurchaseOrderTypeName() {
        return mPurchaseOrder.getPurchaseOrderTypeName();
    }

    private boolean isActiveTier() {
        // Compares ids, not object identity, so two distinct objects for the same tier still
        // match. For example, active id 3 with page id 3 gives true, and a null active order gives
        // false.
        return mActivePurchaseOrder != null && mActivePurchaseOrder.getId() == mPurchaseOrder.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        // Both orders are read before super.onCreate runs.
        mPurchaseOrder = bundle.getParcelable(ARGS_PURCHASE_ORDER);
        mActivePurchaseOrder = bundle.getParcelable(ARGS_ACTIVE_PURCHASE_ORDER);
        super.onCreate(savedInstanceState);
        Debug.v("purchaseOrder: %s, active: %s", mPurchaseOrder, mActivePurchaseOrder);
        // The base class queries the store for the orders in this list once billing is ready.
        mPurchaseOrderAssets.add(mPurchaseOrder);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (mView = inflater.inflate(R.layout.fragment_tiered_subcription, container, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String[] features = mPurchaseOrder.getFeatures();
        TextView details = view.findViewById(R.id.details);
        // Each feature goes on its own line, and a null feature array leaves the text empty.
        details.setText(features == null ? "" : TextUtils.join("\n", features));

        Button button = view.findViewById(R.id.button);
        // Stays disabled until the store has priced this tier, and always for the active tier.
        button.setEnabled(false);
        // The lambda reads the fields at click time, not when the listener is set.
        button.setOnClickListener(v -> onBuyButtonClick(mPurchaseOrder, mActivePurchaseOrder));

        setupLegalViews();
        // The first draw usually happens before the store has answered, so a null productDetails
        // keeps the button disabled.
        updateView(0);
    }

    @Override
    protected void onPurchaseInfoReady() {
        Debug.v();
        // Draws again now that the store data has arrived, which is what can enable the button.
        updateView(0);
    }

    @Override
    public void updateView(int viewType) {
        // Store data can arrive before onCreateView or after the view is gone; in either case
        // nothing is drawn.
        if (mView == null) {
            return;
        }
        ProductDetails productDetails = mPurchaseOrder.getProductDetails();
        SubscriptionHelper.Details details = new SubscriptionHelper.Details(productDetails);
        TextView price = mView.findViewById(R.id.price);
        TextView period = mView.findViewById(R.id.period);
        TextView billingDescription = mView.findViewById(R.id.billing_description);
        // Without a base-plan pricing phase, the price, period and billing text stay as the layout
        // inflated them.
        if (details.basePlanPricingPhase != null) {
            price.setText(details.basePlanPricingPhase.getFormattedPrice());
            period.setText(SubscriptionHelper.getSubscriptionPeriodText(mContext, details));
            // A non-renewing base plan shows the one-time payment text, and any other plan shows
            // the auto-renew text.
            billingDescription.setText(SubscriptionHelper.isNonRenewingSubscription(details.basePlanPricingPhase)
                    ? R.string.one_time_payment_subscription : R.string.subscription_will_auto_renew);
        }
        // Example: details loaded and no active tier gives enabled; details loaded but this is the
        // active tier gives disabled; no details gives disabled either way.
        mView.findViewById(R.id.button).setEnabled(productDetails != null && !isActiveTier());
    }
}
