/*
 * Shows a pricing screen for a catalog page: a marquee slideshow and a pager of purchase cards,
 * with an add-ons page and, only when extensions exist, a tabbed extensions page. onCreate starts
 * a CatalogPageDataLoader. Its result queues add-ons then extensions as purchase orders, requests
 * prices if billing is ready, and builds the view, which is rebuilt once prices arrive. Each page
 * is an AddOnItemsFragment, and the purchase listener set here is passed to each page as the child
 * manager attaches it. An unrealized receipt triggers a delayed offer to activate it, after which
 * the dashboard opens or the activity finishes.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.CatalogMarqueeAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.CatalogPageDataLoader;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogPricingFragment extends BaseUpgradeFragment {

    // region Member Variables

    private static final String KEY_CATALOG_PAGE = "key_catalog_page";

    /**
     * Loader result holding add-ons, extensions and the purchase receipt. It stays null until
     * onLoadFinished runs, and both updateView and the activation dialog read it.
     */
    private CatalogPageDataLoader.CatalogPageData mCatalogPageData;
    private CatalogPageAsset mCatalogPageAsset;
    /**
     * Page the packages pager opens on, read in onCreate from the navigation item's extra bundle.
     * Bundle.getInt gives 0 when the key is absent, so the add-ons page is the default.
     */
    private int mTabIndex = 0;
    /**
     * Built once in onCreate from the navigation item's bundle extras, and sent with the upgrade
     * screen event each time prices become ready.
     */
    private final HashMap<String, String> mAnalyticsProperties = new HashMap<>();
    /**
     * Handed to AddOnItemsFragment children as they attach. Children attached before a later
     * setOnPurchaseSelectedListener call keep the value they were given.
     */
    private AddOnItemsFragment.OnPurchaseSelectedListener mOnPurchaseSelectedListener;
    /**
     * Last tab reported to analytics. It starts at -1, so the first selection, even of tab 0,
     * differs from it and is tracked.
     */
    private int mActiveTabIndex = -1;

    // endregion Member Variables

    // region Static

    /**
     * Create a new fragment with the given navigation item asset and the catalog page asset arguments.
     *
     * @param navigationItemAsset The navigation item asset.
     * @param catalogPageAsset The catalog page asset.
     * @return The fragment.
     */
    public static CatalogPricingFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull CatalogPageAsset catalogPageAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        // onCreate reads the catalog page back under this key. A fragment built without it has a
        // null catalog page, and onViewCreated then fails reading its title.
        args.putParcelable(KEY_CATALOG_PAGE, catalogPageAsset);
        CatalogPricingFragment fragment = new CatalogPricingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Check if the extensions are hidden with the given catalog page data.
     *
     * @param catalogPageData The catalog page data.
     * @return {@code true} if extensions should be hidden, {@code false} otherwise.
     */
    private static boolean hideExtensions(@NonNull CatalogPageDataLoader.CatalogPageData catalogPageData) {
        // An empty extension list means only the add-ons page exists: the adapter reports one page
        // and the tab strip is hidden.
        return catalogPageData.extensions.isEmpty();
    }

    // endregion Static

    // region Helpers

    private void trackTabSelected(@NonNull TabLayout.Tab tab) {
        Debug.v();
        final int tabPosition = tab.getPosition();
        // Only a change of position is tracked, so a repeated selection of the same tab sends
        // nothing. The index is stored before the switch, so a position other than 0 or 1 is
        // remembered but sends no event.
        if (mActiveTabIndex != tabPosition) {
            mActiveTabIndex = tabPosition;

            int eventResId = 0;
            switch (tabPosition) {
                case 0:
                    // The purchase screen value is written into the navigation item's extra bundle
                    // before the extras are copied below, so the event carries it. The value also
                    // stays in that bundle afterwards.
                    mNavigationItemAsset.getExtraBundle().putString(getString(R.string.property_purchase_screen), getString(R.string.value_add_on));
                    eventResId = R.string.event_viewed_add_on_tab;
                    break;
                case 1:
                    mNavigationItemAsset.getExtraBundle().putString(getString(R.string.property_purchase_screen), getString(R.string.value_extension));
                    eventResId = R.string.event_viewed_extensions_tab;
                    break;
            }

            // eventResId stays 0 for any position outside 0 and 1, which skips tracking. Example:
            // moving from tab 0 to tab 1 sets mActiveTabIndex to 1 and sends the extensions tab
            // event with the extension value.
            if (eventResId != 0) {
                final HashMap<String,String> properties = new HashMap<>();
                Utils.addBundleExtras(mNavigationItemAsset, properties);
                Analytics.getInstance().trackEvent(eventResId, properties);
            }
        }
    }

    /**
     * Show the dialog asking the user to activate the unrealized purchase receipt.
     */
    private void showActivatePurchaseReceiptDialog() {
        // The same screen name fills both the source name and the source type properties passed
        // with the dialog.
        String sourceName = getString(R.string.value_add_on_upgrade_screen);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_source_name), sourceName);
        properties.put(getString(R.string.property_source_type), sourceName);
        // The receipt comes from the loaded page data, so this must run only after onLoadFinished.
        // The callback decides where to go once activation ends.
        CatalogHelper.displayActivatePurchaseReceiptDialog(mContext, mCatalogPageData.purchaseReceiptAsset, properties,
                this::onPurchaseReceiptActivationFinished);
    }

    /**
     * Open the catalog app dashboard after a successful activation, otherwise close the screen.
     */
    private void onPurchaseReceiptActivationFinished(Object result) {
        // Only an explicit Boolean.TRUE counts as success; null or any other result closes the
        // screen. mContext must be an Activity for both casts.
        if (Boolean.TRUE.equals(result)) {
            // If activation succeeded but no dashboard asset exists for this catalog page id,
            // control falls through and the activity finishes as well.
            BaseAsset dashboardAsset = AssetHelper.loadCatalogAppDashboardAsset(mContext, mCatalogPageAsset.getId());
            if (dashboardAsset != null) {
                CatalogHelper.openDashboard((Activity) mContext, dashboardAsset.getId());
                return;
            }
        }
        ((Activity) mContext).finish();
    }

    // endregion Helpers

    // region Listeners

    protected void onChildFragmentAttached(FragmentManager fragmentManager, Fragment fragment) {
        Debug.v("childFragment: %s", fragment);
        // Only AddOnItemsFragment children get the listener. The current field value is copied, so
        // it has to be set before the pager creates its pages.
        if (fragment instanceof AddOnItemsFragment) {
            AddOnItemsFragment addOnItemsFragment = (AddOnItemsFragment) fragment;
            addOnItemsFragment.setOnPurchaseSelectedListener(mOnPurchaseSelectedListener);
        }
    }

    // endregion Listeners

    // region Overrides

    @Override
    protected String getPurchaseOrderTypeName() {
        // Fixed type name this screen gives for its purchase orders.
        return "Tiered Pricing";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Listen for fragment attach event.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentOnAttachListener listener = this::onChildFragmentAttached;
        fragmentManager.addFragmentOnAttachListener(listener);
    }

    @Override
    public void onClick(View view) {
        Debug.v();
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Debug.v();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatalogPageAsset = bundle.getParcelable(KEY_CATALOG_PAGE);
        }

        mTabIndex = mNavigationItemAsset.getExtraBundle().getInt("extra_bundle_add_on_tab_index");
        Debug.v("mTabIndex: %d, mCatalogPageAsset: %s", mTabIndex, mCatalogPageAsset);

        // Copied only here. Later changes to the extra bundle, such as the purchase screen value
        // written by trackTabSelected, do not reach these properties.
        Utils.addBundleExtras(mNavigationItemAsset, mAnalyticsProperties);

        // Loader id 0 with no args. onCreateLoader ignores both and builds a CatalogPageDataLoader
        // for the catalog page.
        mLoaderManager.initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();
        return new CatalogPageDataLoader(mContext, mCatalogPageAsset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_addon_pricing, container, false);
        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        Debug.v();
        // Assumes the loader delivers CatalogPageData; any other type fails the cast.
        mCatalogPageData = (CatalogPageDataLoader.CatalogPageData) data;

        // Prepare purchases.
        mPurchaseOrderAssets.clear();
        // The list is cleared first, so a repeated delivery does not duplicate orders. Add-ons are
        // queued before extensions.
        mPurchaseOrderAssets.addAll(mCatalogPageData.addOns);
        mPurchaseOrderAssets.addAll(mCatalogPageData.extensions);
        // Prices are requested only when the billing client is ready. updateView runs either way,
        // and onPurchaseInfoReady rebuilds the view once prices are in.
        if (mBillingClient.isReady()) {
            getProductInfos();
        }

        updateView(0);
    }

    @Override
    protected void onPurchaseInfoReady() {
        Debug.v();
        // The prices callback may arrive after the fragment is detached. isAdded then skips both
        // the view rebuild and the analytics event.
        if (isAdded()) {
            // Rebuilding sets fresh adapters, so the pages are created again and redraw their
            // cards with the current product details.
            updateView(0);

            // Track the purchase page.
            Analytics.getInstance().trackEvent(R.string.event_viewed_upgrade_screen, mAnalyticsProperties);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Close clicks go to onClick, which only defers to the base class.
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        TextView productName = (TextView) view.findViewById(R.id.product_name);
        // The product name comes from the argument asset, so it shows before the loader finishes.
        productName.setText(mCatalogPageAsset.getTitle());
    }

    // endregion Overrides

    // region Interface

    public void setOnPurchaseSelectedListener(@Nullable AddOnItemsFragment.OnPurchaseSelectedListener onPurchaseSelectedListener) {
        Debug.v();
        // Takes effect only for page fragments attached after this call, through
        // onChildFragmentAttached.
        mOnPurchaseSelectedListener = onPurchaseSelectedListener;
    }

    // endregion Interface

    // region BaseFragment

    @Override
    public void updateView(int loaderId) {
        Debug.v();
        // Nothing is built until at least one add-on or extension is queued, so an empty catalog
        // page leaves the layout as inflated.
        if (mPurchaseOrderAssets != null && mPurchaseOrderAssets.size() > 0) {
            final ViewPager2 slideshow = mView.findViewById(R.id.marquee);
            // The marquee slides come from the catalog page asset itself, not from the loaded
            // data.
            final CatalogMarqueeAdapter marqueeAdapter = new CatalogMarqueeAdapter(mContext, mCatalogPageAsset.getMarqueeAssets());
            final TabLayout pageIndicator = mView.findViewById(R.id.marquee_page_indicator);
            slideshow.setAdapter(marqueeAdapter);
            // The empty configuration callback leaves one untitled indicator tab per slide.
            final TabLayoutMediator pageIndicatorMediator = new TabLayoutMediator(pageIndicator, slideshow, (tab, position) -> {});
            pageIndicatorMediator.attach();

            final PackagesAdapter packagesAdapter = new PackagesAdapter(this, mCatalogPageAsset, mCatalogPageData);
            final ViewPager2 packagesPager = mView.findViewById(R.id.packages);
            packagesPager.setAdapter(packagesAdapter);
            // Jumps to the saved tab without animation. ViewPager2 clamps the index to the page
            // count, so with extensions hidden an index of 1 lands on the add-ons page.
            packagesPager.setCurrentItem(mTabIndex, false);

            final View tabsHolder = mView.findViewById(R.id.tabs_holder);
            final boolean hideExtensions = hideExtensions(mCatalogPageData);
            if (hideExtensions) {
                // Only show the packages so the tab title is no longer needed.
                tabsHolder.setVisibility(View.GONE);
            }
            else {
                tabsHolder.setVisibility(View.VISIBLE);
                final TabLayout tabs = mView.findViewById(R.id.tabs);
                tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        Debug.v();
                        // Each selection goes to trackTabSelected, which filters out repeats of
                        // the active tab.
                        CatalogPricingFragment.this.trackTabSelected(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Tab titles come from PackagesAdapter.getTabTitle, one tab per page.
                new TabLayoutMediator(tabs, packagesPager,
                        (tab, position) -> tab.setText(packagesAdapter.getTabTitle(position))).attach();
            }

            // Offer to activate an unrealized purchase receipt after a short delay.
            final PurchaseReceiptAsset purchaseReceiptAsset = mCatalogPageData.purchaseReceiptAsset;
            // Only a receipt that exists and is unrealized triggers the offer. The delay, in
            // milliseconds, comes from an integer resource.
            if (purchaseReceiptAsset != null && purchaseReceiptAsset.isUnrealized()) {
                Runnable showActivateDialog = this::showActivatePurchaseReceiptDialog;
                mHandler.postDelayed(showActivateDialog, getResources().getInteger(R.integer.upgrade_activate_purchase_delay));
            }
        }
    }

    // endregion BaseFragment

    /**
     * The class to supply the packages (add-ons, extensions, etc.) for display different contexts.
     */
    static class PackagesAdapter extends FragmentStateAdapter {
        Context mContext;
        CatalogPageAsset mCatalogPageAsset;
        CatalogPageDataLoader.CatalogPageData mCatalogPageData;

        public PackagesAdapter(@NonNull Fragment fragment,
                               @NonNull CatalogPageAsset catalogPageAsset,
                               @NonNull CatalogPageDataLoader.CatalogPageData catalogPageData) {
            super(fragment);
            // The context is captured once here. getTabTitle returns null if the fragment had no
            // context at that moment.
            this.mContext = fragment.getContext();
            this.mCatalogPageAsset = catalogPageAsset;
            this.mCatalogPageData = catalogPageData;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position doubles as the page kind: 0 builds the add-ons page and 1 the
            // extensions page, all from the same catalog page and data.
            return AddOnItemsFragment.newInstance(position, mCatalogPageAsset, mCatalogPageData);
        }

        @Override
        public int getItemCount() {
            // Two pages when extensions exist, otherwise only the add-ons page.
            return hideExtensions(mCatalogPageData) ? 1 : 2;
        }

        /**
         * Get a tab page title at its position in the list.
         * @param tabPosition The page index.
         * @return The tab page title.
         */
        @Nullable
        public String getTabTitle(int tabPosition) {
            if (mContext != null) {
                switch (tabPosition) {
                    case 0: return mContext.getString(R.string.addon_packages);
                    case 1: return mContext.getString(R.string.addon_extensions);
                }
            }
            // Reached for any position other than 0 or 1, or when no context was captured.
            return null;
        }
    }

    /**
     * The fragment for add-ons, extensions, etc.
     */
    public static class AddOnItemsFragment extends Fragment {

        private static final String ARGS_POSITION = "args_position";
        private static final String ARGS_CATALOG_PAGE_DATA = "args_catalog_page_data";
        private static final String ARGS_CATALOG_PAGE = "args_catalog_page";

        /**
         * Page kind from the arguments: 0 for add-ons, 1 for extensions. Any other value renders
         * no cards.
         */
        private int mPosition;
        private CatalogPageDataLoader.CatalogPageData mCatalogPageData;
        private CatalogPageAsset mCatalogPageAsset;

        /**
         * Set by the parent as this fragment attaches. Clicks are dropped while it is null.
         */
        private OnPurchaseSelectedListener mOnPurchaseSelectedListener;

        /**
         * Create an add-on fragment inside a view pager.
         * @param position The position of the item.
         * @param catalogPageAsset The catalog page asset.
         * @param catalogPageData The catalog page data for resources.
         * @return The add-on items fragment.
         */
        public static AddOnItemsFragment newInstance(
                int position,
                @NonNull CatalogPageAsset catalogPageAsset,
                @NonNull CatalogPageDataLoader.CatalogPageData catalogPageData) {
            Debug.v();
            final Bundle args = new Bundle();
            args.putInt(ARGS_POSITION, position);
            // The whole page data travels as a parcelable argument, so each page reads it back in
            // onCreate without reaching into the parent.
            args.putParcelable(ARGS_CATALOG_PAGE_DATA, catalogPageData);
            args.putParcelable(ARGS_CATALOG_PAGE, catalogPageAsset);
            final AddOnItemsFragment fragment = new AddOnItemsFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            Debug.v();
            super.onCreate(savedInstanceState);
            final Bundle args = getArguments();
            if (args != null) {
                mPosition = args.getInt(ARGS_POSITION);
                mCatalogPageAsset = args.getParcelable(ARGS_CATALOG_PAGE);
                mCatalogPageData = args.getParcelable(ARGS_CATALOG_PAGE_DATA);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Debug.v();
            final View fragmentView = inflater.inflate(R.layout.fragment_addon_items, container, false);
            // On the extensions page with no purchase receipt, the info text is set from a
            // formatted resource that takes the catalog page title. A null title becomes an empty
            // string, and Html.fromHtml with flag 0 renders the markup.
            if (mPosition == 1 && mCatalogPageData.purchaseReceiptAsset == null) {
                final TextView info = fragmentView.findViewById(R.id.info);
                final String title = (mCatalogPageAsset.getTitle() == null) ? "" : mCatalogPageAsset.getTitle();
                info.setText(Html.fromHtml(getString(R.string.addon_requires_addon_purchase, title), 0));
            }
            final ViewGroup cardsHolder = fragmentView.findViewById(R.id.cards_holder);
            final ArrayList<PurchaseOrderAsset> assets = new ArrayList<>();
            // Only positions 0 and 1 pick a list. Any other position leaves assets empty and the
            // holder without cards.
            switch (mPosition) {
                case 0:
                    assets.addAll(mCatalogPageData.addOns);
                    break;
                case 1:
                    assets.addAll(mCatalogPageData.extensions);
                    break;
            }
            for (PurchaseOrderAsset asset : assets) {
                final View itemView = inflater.inflate(R.layout.item_addon_card, cardsHolder, false);
                final TextView nameView = itemView.findViewById(R.id.name);
                nameView.setText(asset.getName());
                final ProductDetails productDetails = asset.getProductDetails();
                Debug.v("productDetails: %s", productDetails);
                final TextView priceView = itemView.findViewById(R.id.price);
                final Button purchaseButton = itemView.findViewById(R.id.button);
                // A card can be bought only if its product has one-time offer details with a
                // positive micros price and, on the extensions page, a purchase receipt exists.
                // Example: a price of 0 micros or a missing offer dims the button to 30% and
                // leaves the price text as inflated.
                if (productDetails == null
                    || productDetails.getOneTimePurchaseOfferDetails() == null
                    || productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() <= 0
                    || (mCatalogPageData.purchaseReceiptAsset == null && mPosition == 1)) {
                    purchaseButton.setEnabled(false);
                    purchaseButton.setAlpha(0.3F);
                } else {
                    priceView.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    purchaseButton.setEnabled(true);
                    purchaseButton.setAlpha(1.0F);
                }
                // The click listener is attached to every card, enabled or not. The handler adds
                // no check of its own beyond the null listener.
                purchaseButton.setOnClickListener(v -> notifyPurchaseSelected(asset, v));
                cardsHolder.addView(itemView);
            }
            return fragmentView;
        }

        private void notifyPurchaseSelected(PurchaseOrderAsset purchaseOrderAsset, View view) {
            Debug.v("onPurchaseSelectedListener: %s", mOnPurchaseSelectedListener);
            if (mOnPurchaseSelectedListener != null) {
                mOnPurchaseSelectedListener.onPurchaseSelected(purchaseOrderAsset);
            }
        }

        /**
         * Sets the listener notified when a purchase is selected.
         * @param listener The listener to receive purchase selected events.
         */
        public void setOnPurchaseSelectedListener(@Nullable AddOnItemsFragment.OnPurchaseSelectedListener listener) {
            Debug.v();
            mOnPurchaseSelectedListener = listener;
        }

        /**
         * Listener notified when a purchase is selected.
         */
        public interface OnPurchaseSelectedListener {
            /**
             * Receive a purchase selected event.
             * @param purchaseOrderAsset The selected purchase order.
             */
            public void onPurchaseSelected(@NonNull PurchaseOrderAsset purchaseOrderAsset);
        }
    }

}
