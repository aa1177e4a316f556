/*
 * Shows one catalog page and keeps it current. onCreate reads the page asset, registers a receipts
 * observer and starts two loaders, one for the page's data and one for social proof, whose results
 * pass through onLoadFinished into updateView and showSocialProof. mCatalogPageAsset is the shared
 * state. reloadCatalogPage reads it again and restarts the data loader, which takes the asset only
 * when it is built. updateView draws the text, icon and marquee, then picks one of three button
 * actions or hides the button.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.adapter.CatalogMarqueeAdapter;
import com.qualadex.android.loader.CatalogPageDataLoader;
import com.qualadex.android.loader.CatalogPageSocialProofLoader;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One add-on of the catalog (destination "catalog_page", resource id = the catalog page id): its
 * title, description and marquee, what its users say (social proof), and one action button that
 * adds, opens or removes the add-on through CatalogHelper. The page reloads when the user's
 * receipts change (the observer CatalogPageReceiptsObserver) or after the add-on was removed.
 */
public class CatalogPageFragment extends BaseFragment {

    /**
     * The ids are told apart in onCreateLoader and onLoadFinished; any other id is handed to the
     * base class.
     */
    private static final int LOADER_PAGE_DATA = 100;
    private static final int LOADER_SOCIAL_PROOF = 101;

    @Nullable
    private CatalogPageAsset mCatalogPageAsset;
    /**
     * The observer is registered in onCreate and unregistered in onDestroy, so it lives as long as
     * the fragment and not just its view.
     */
    private CatalogPageReceiptsObserver mReceiptsObserver;

    public static BaseFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        CatalogPageFragment fragment = new CatalogPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each marquee page is marked by a dot.
     */
    static void configureTabIcon(TabLayout.Tab tab, int position) {
        // The position is not used; every tab gets the same dot.
        tab.setIcon(R.drawable.bg_positive_circle);
    }

    static void configureTabTitle(TabLayout.Tab tab, int position) {
        // Tab labels count from one: position 0 shows "1".
        tab.setText(String.valueOf(position + 1));
    }

    /**
     * The add-on was removed (success) or nothing changed.
     */
    static void onCatalogPageCompleted(CatalogPageFragment fragment, boolean success) {
        Debug.v("success: %b", success);
        // A failure leaves the page and its button as they are.
        if (success) {
            fragment.reloadCatalogPage();
        }
    }

    /**
     * Reads the page again (its receipts may have changed) and restarts its data.
     */
    void reloadCatalogPage() {
        // Does nothing unless the fragment is added to its host.
        if (!isAdded()) {
            return;
        }
        loadCatalogPage();
        // restartLoader drops the old data loader and builds a new one through onCreateLoader,
        // which hands it the asset just read; initLoader would keep the old loader with the old
        // asset.
        mLoaderManager.restartLoader(LOADER_PAGE_DATA, null, this);
    }

    private void loadCatalogPage() {
        // The result may be null; updateView then hides the action button and skips the rest.
        mCatalogPageAsset = AssetHelper.loadCatalogPageAsset(mContext, mNavigationItemAsset.getResourceId(),
                UserHelper.getActiveUser(mContext), false);
        Debug.v("catalogPage: %s", mCatalogPageAsset);
    }

    private HashMap<String, String> createEventProperties() {
        HashMap<String, String> properties = new HashMap<>();
        //noinspection unchecked
        Map<String, String> source = (Map<String, String>) mNavigationItemAsset.getExtraBundle()
                .getSerializable(CatalogFragment.BUNDLE_EXTRA_ANALYTICS_SOURCE_CATALOG_HOME_SCREEN);
        // Without a source extra, only the page's own two properties are sent, or none when the
        // page is missing.
        if (source != null) {
            properties.putAll(source);
        }
        if (mCatalogPageAsset != null) {
            // These puts come after putAll, so the page's order id and name replace any same-named
            // keys from the source.
            properties.put(getString(R.string.property_unrealized_purchase_order_id), String.valueOf(mCatalogPageAsset.getPurchaseOrderId()));
            properties.put(getString(R.string.property_unrealized_purchase_order_name), mCatalogPageAsset.getTitle());
        }
        return properties;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is read before the loaders start, because onCreateLoader passes
        // mCatalogPageAsset to the data loader.
        loadCatalogPage();

        mReceiptsObserver = new CatalogPageReceiptsObserver(this);
        mContext.getContentResolver().registerContentObserver(DatabaseContract.PurchaseReceipts.CONTENT_URI, true, mReceiptsObserver);

        mLoaderManager.initLoader(LOADER_PAGE_DATA, null, this);
        // The social proof loader gets the navigation item in its own bundle; forceLoad starts it
        // at once.
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", mNavigationItemAsset);
        mLoaderManager.initLoader(LOADER_SOCIAL_PROOF, args, this).forceLoad();
    }

    @Override
    public void onDestroy() {
        mContext.getContentResolver().unregisterContentObserver(mReceiptsObserver);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_PAGE_DATA:
                // The loader is built with the asset as it stands now, so passing a newer asset
                // needs a restart.
                return new CatalogPageDataLoader(mContext, mCatalogPageAsset);
            case LOADER_SOCIAL_PROOF:
                return new CatalogPageSocialProofLoader(mContext, args);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (mView = inflater.inflate(R.layout.fragment_catalog_page, container, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // No reviews are kept for catalog pages.
        for (int id : new int[]{R.id.rating_text, R.id.rating_value, R.id.review, R.id.review_page_indicator, R.id.hero_image}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        // Draws the page at once from the asset read in onCreate; updateView does not use the
        // status argument.
        updateView(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the page was found.
        if (mCatalogPageAsset != null) {
            setToolbarTitle(mCatalogPageAsset.getTitle());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        switch (loader.getId()) {
            case LOADER_PAGE_DATA:
                // The loader has attached the page's marquee.
                updateView(LOADER_PAGE_DATA);
                break;
            case LOADER_SOCIAL_PROOF:
                // The cast relies on the social proof loader delivering a list of SocialProofItem.
                showSocialProof((List<CatalogPageSocialProofLoader.SocialProofItem>) data);
                break;
            default:
                super.onLoadFinished(loader, data);
        }
    }

    private void showSocialProof(@NonNull List<CatalogPageSocialProofLoader.SocialProofItem> items) {
        // A result that arrives while no view exists is dropped.
        if (mView == null) {
            return;
        }
        LinearLayout holder = mView.findViewById(R.id.social_proof_holder);
        // Earlier rows are cleared so a repeated delivery does not duplicate them; an empty list
        // hides the holder.
        holder.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (CatalogPageSocialProofLoader.SocialProofItem item : items) {
            View row = inflater.inflate(R.layout.catalog_social_proof_item, holder, false);
            ((TextView) row.findViewById(R.id.key)).setText(item.display_name);
            ((TextView) row.findViewById(R.id.value)).setText(item.value);
            holder.addView(row);
        }
        holder.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateView(int status) {
        // updateView runs from onViewCreated and from loader results, and the latter may come when
        // no view exists.
        if (mView == null) {
            return;
        }
        CatalogPageAsset page = mCatalogPageAsset;
        Button actionButton = mView.findViewById(R.id.button_action);
        if (page == null) {
            // The page is not (or no longer) in the catalog.
            actionButton.setVisibility(View.GONE);
            return;
        }
        ((TextView) mView.findViewById(R.id.title)).setText(page.getTitle());
        ((TextView) mView.findViewById(R.id.description)).setText(
                Html.fromHtml(page.getShortDescription() == null ? "" : page.getShortDescription(), Html.FROM_HTML_MODE_LEGACY));
        ImageView icon = mView.findViewById(R.id.icon);
        // With no icon URL, the image view is left as it is.
        if (!TextUtils.isEmpty(page.getIconUrl())) {
            Picasso.get().load(page.getIconUrl()).into(icon);
        }

        ViewPager2 marquee = mView.findViewById(R.id.marquee);
        TabLayout indicator = mView.findViewById(R.id.marquee_page_indicator);
        // The marquee shows with at least one page and its indicator only with two or more, so a
        // single image gets no dots.
        boolean hasMarquee = page.getMarqueeAssets() != null && !page.getMarqueeAssets().isEmpty();
        marquee.setVisibility(hasMarquee ? View.VISIBLE : View.GONE);
        indicator.setVisibility(hasMarquee && page.getMarqueeAssets().size() > 1 ? View.VISIBLE : View.GONE);
        // The adapter and tab mediator are attached once; a later updateView after a reload keeps
        // the existing adapter.
        if (hasMarquee && marquee.getAdapter() == null) {
            marquee.setAdapter(new CatalogMarqueeAdapter(mContext, page.getMarqueeAssets()));
            new TabLayoutMediator(indicator, marquee, new CatalogPageTabIconStrategy()).attach();
        }

        // Adding goes through the add-on's questionnaire and purchase; only a live receipt opens it.
        long now = System.currentTimeMillis();
        // One timestamp and one property map serve all the branches, so both time checks judge the
        // same instant.
        HashMap<String, String> properties = createEventProperties();
        // The checks run in order: hidden, then remove, then view, then get started, so a page
        // that qualifies for both remove and view shows remove.
        if (!CatalogHelper.displayActionButton(page)) {
            actionButton.setVisibility(View.GONE);
        } else if (CatalogHelper.displayActionButtonAsDisableButton(page, now)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.remove);
            // Only this branch passes a completion callback; the view and add branches do not
            // reload the page themselves.
            actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerDisable(mContext, page, properties,
                    new CatalogPageCompletedCallback(this)));
        } else if (CatalogHelper.displayActionButtonAsOpenButton(page, now)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.view);
            actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerOpen(mContext, page, properties));
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.get_started);
            actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerAdd(mContext, page, properties));
        }
    }

    /**
     * Clicks on the action button go to the listeners set in updateView, not here.
     */
    @Override
    public void onClick(View v) {
    }
}
