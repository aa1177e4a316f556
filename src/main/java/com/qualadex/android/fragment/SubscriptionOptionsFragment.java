/*
 * Lists subscription purchase options as selectable rows and starts a purchase for the chosen one.
 * onCreate reads an optional preselected asset from the arguments and starts a loader that fills
 * the inherited mPurchaseOrderAssets. Product details are then requested through getProductInfos
 * when the billing client is ready, and onPurchaseInfoReady rebuilds the rows. Each row holds its
 * PurchaseOrderAsset as its view tag. The selection lives in each row's status icon, which
 * startPurchase scans to find what to buy. The start button stays disabled until rows have been
 * built.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.loader.PurchaseOrderUpgradeLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

public class SubscriptionOptionsFragment extends BaseUpgradeFragment {

    /**
     * onCreateLoader and onLoadFinished use this id to tell this loader apart. Other ids go to the
     * superclass.
     */
    private static final int LOADER_PURCHASE_ORDER_ID = 240;
    private ViewGroup mOptionsHolder;
    private Button mStartButton;
    private TextView mBillingDescription;
    @Nullable
    private PurchaseOrderAsset mPurchaseOrderAsset;

    /**
     * Rows are cleared without analytics, then the clicked row is selected with analytics on. So
     * each click logs exactly one event, for the clicked option.
     */
    private void onOptionClick(View view) {
        Debug.v();
        // Deselect every option, then select the clicked one.
        for (int i = 0; i < mOptionsHolder.getChildCount(); i++) {
            View child = mOptionsHolder.getChildAt(i);
            updateSelectedView(child, (PurchaseOrderAsset) child.getTag(), false, false);
        }
        updateSelectedView(view, (PurchaseOrderAsset) view.getTag(), true, true);
    }

    /**
     * Buys the first row whose status icon is selected, passing the currently subscribed purchase
     * order from SubscriptionHelper along with it. If no row is selected, nothing happens.
     */
    private void startPurchase() {
        Debug.v();
        for (int i = 0; i < mOptionsHolder.getChildCount(); i++) {
            final View view = mOptionsHolder.getChildAt(i);
            ImageView statusView = view.findViewById(R.id.status_view);
            if (statusView.isSelected()) {
                PurchaseOrderAsset purchaseOrderAsset = (PurchaseOrderAsset) view.getTag();
                PurchaseOrderAsset currentlySubscribedAsset = SubscriptionHelper.getCurrentlySubscribedPurchaseOrder(mContext);
                onBuyButtonClick(purchaseOrderAsset, currentlySubscribedAsset);
                break;
            }
        }
    }

    /**
     * The title and description are rewritten only when the period text is non-empty; otherwise
     * they keep their inflated content. The trial line is hidden only when its text is null. The
     * start button and billing text change only for a selected row, so the last row updated with
     * isSelected true sets their wording.
     */
    private void updateSelectedView(@NonNull View view, @NonNull PurchaseOrderAsset purchaseOrderAsset, boolean isSelected, boolean trackAnalytics) {
        Debug.v();
        SubscriptionHelper.Details details = new SubscriptionHelper.Details(purchaseOrderAsset.getProductDetails());
        ImageView statusView = view.findViewById(R.id.status_view);
        statusView.setSelected(isSelected);
        String periodText = SubscriptionHelper.getSubscriptionPeriodText(mContext, details);
        Debug.v("subscriptionPeriodText: %s", periodText);
        if (!TextUtils.isEmpty(periodText)) {
            TextView title = view.findViewById(R.id.title);
            title.setText(periodText);
            String trialDescription = SubscriptionHelper.getSubscriptionTrialPeriodText(mContext, details, false);
            Debug.v("subscriptionTrialPeriodText: %s", trialDescription);
            TextView descriptionView = view.findViewById(R.id.description);
            if (trialDescription != null) {
                descriptionView.setText(trialDescription);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        if (isSelected) {
            // Adjust our button text for non-renewing subscriptions.
            if (SubscriptionHelper.isNonRenewingSubscription(details.basePlanPricingPhase)) {
                mStartButton.setText(R.string.buy_now_risk_free);
                mBillingDescription.setText(R.string.one_time_payment_subscription);
            } else {
                mStartButton.setText(R.string.become_a_member);
                mBillingDescription.setText(R.string.subscription_will_auto_renew);
            }
        }

        if (trackAnalytics) {
            trackSelectedPurchaseOrder(purchaseOrderAsset);
        }
    }

    public static SubscriptionOptionsFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @Nullable PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();

        SubscriptionOptionsFragment fragment = new SubscriptionOptionsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        // The asset may be null. It is then read back as null, and updateView selects the first
        // option.
        bundle.putParcelable("args_purchase_order", purchaseOrderAsset);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected String getPurchaseOrderTypeName() {
        return "Subscription";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Retrieve our purchase order asset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when there are no arguments, so no option is preselected.
            mPurchaseOrderAsset = bundle.getParcelable("args_purchase_order");
        }

        // Kick off PurchaseOrderUpgradeLoader for subscription options.
        mLoaderManager.initLoader(LOADER_PURCHASE_ORDER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle bundle) {
        if (id == LOADER_PURCHASE_ORDER_ID) {
            // The type name passed here matches getPurchaseOrderTypeName.
            return new PurchaseOrderUpgradeLoader(mContext, "Subscription");
        } else {
            return super.onCreateLoader(id, bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (mView = inflater.inflate(R.layout.fragment_subscription_options, container, false));
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object result) {
        switch (loader.getId()) {
            case LOADER_PURCHASE_ORDER_ID: {
                Debug.v("purchaseOrderAssets: %s", result);
                // Store our purchase order assets and fetch product info once billing is ready.
                mPurchaseOrderAssets = (ArrayList) result;
                if (mBillingClient.isReady()) {
                    getProductInfos();
                }
                break;
            }
        }
    }

    @Override
    protected void onPurchaseInfoReady() {
        Debug.v();
        // The loader id is passed only to satisfy the signature; updateView does not read it.
        updateView(LOADER_PURCHASE_ORDER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mOptionsHolder = view.findViewById(R.id.options_holder);
        mStartButton = view.findViewById(R.id.start_btn);
        // Stays disabled until updateView has built at least one option row.
        mStartButton.setEnabled(false);
        mStartButton.setOnClickListener(v -> startPurchase());

        mBillingDescription = view.findViewById(R.id.billing_description);

        setupLegalViews();
    }

    @Override
    public void updateView(int id) {
        Debug.v();

        // An empty list returns early, so no rows are shown and the start button stays disabled.
        final int size = mPurchaseOrderAssets.size();
        if (size <= 0) {
            // Can't proceed without options.
            return;
        }

        // A do-while(false) runs the body exactly once.
        do {
            // The rows are cleared first, so a repeat call from onPurchaseInfoReady rebuilds them
            // instead of adding copies.
            mOptionsHolder.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View option;
            PurchaseOrderAsset purchaseOrderAsset;
            View bottomDivider;

            // Locate our selected subscription.
            int selectedItem = mPurchaseOrderAssets.indexOf(mPurchaseOrderAsset);
            // indexOf matches by equals. A null or unknown preselected asset gives -1, so the
            // first option is selected. For example, with three options where the preselected
            // asset is the second, index 1 is selected.
            if (selectedItem == -1) {
                // Default to select first item.
                selectedItem = 0;
            }

            for (int i = 0; i < size; i++) {
                // Grab the purchase order asset.
                purchaseOrderAsset = mPurchaseOrderAssets.get(i);

                // Inflate our option view.
                option = inflater.inflate(R.layout.view_subscription_option, mOptionsHolder, false);
                // onOptionClick and startPurchase read this tag to get the row's asset. The first
                // build below passes false for analytics, so only user clicks are tracked.
                option.setTag(purchaseOrderAsset);
                option.setContentDescription(purchaseOrderAsset.getName());
                option.setOnClickListener(this::onOptionClick);

                // Locate and adjust divider as necessary.
                bottomDivider = option.findViewById(R.id.divider_bottom);
                // Only the last row shows its bottom divider; with three options, that is i == 2.
                bottomDivider.setVisibility(i == (size - 1) ? View.VISIBLE : View.GONE);

                // Update the selected state of the view.
                updateSelectedView(option, purchaseOrderAsset, i == selectedItem, false);

                // Add the view.
                mOptionsHolder.addView(option);
            }

            // Enable our start button.
            mStartButton.setEnabled(true);
        } while (false);
    }

}
