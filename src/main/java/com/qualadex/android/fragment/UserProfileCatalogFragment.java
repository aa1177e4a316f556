/*
 * Shows one owned catalog page as a scrolling profile screen with a single section. The section
 * holds the page title, a row whose description is the expiry text of the page's stored purchase
 * receipt, and, when CatalogHelper allows it at the current time, a remove row. newInstance packs
 * the navigation item and the page into the arguments, and onCreate reads the page back. onCreate
 * must therefore run before onCreateView, createSection, onResume or createEventProperties read
 * mCatalogPageAsset. The remove row's handler reaches back into this fragment for the page, the
 * event properties and the fragment manager.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.ui.ProfileSection;
import com.qualadex.android.ui.ProfileSectionItem;

import java.util.HashMap;

/**
 * Profile screen of one add-on the user owns: its name and when it ends, and, for an add-on taken
 * free, a row that removes it (UserProfileCatalogRemoveRowHandler). After a removal the profile is shown
 * again.
 */
public class UserProfileCatalogFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the page under and onCreate reads it from; both must use
     * the same key.
     */
    private static final String ARGS_CATALOG_PAGE = "args_catalog_page";

    /**
     * Package-private so UserProfileCatalogRemoveRowHandler can read it; it stays null until
     * onCreate has run.
     */
    CatalogPageAsset mCatalogPageAsset;

    public static UserProfileCatalogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                         @NonNull CatalogPageAsset catalogPageAsset, @Nullable UserAsset userAsset) {
        Debug.v("catalogPage: %s, user: %s", catalogPageAsset, userAsset);
        Bundle args = new Bundle();
        // Same literal key that WelcomeFragment.newInstance uses for its navigation item.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable(ARGS_CATALOG_PAGE, catalogPageAsset);
        UserProfileCatalogFragment fragment = new UserProfileCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The properties of the add-on's events.
     */
    HashMap<String, String> createEventProperties() {
        // Each call builds a new map of three entries: the purchase order id as a decimal string
        // (e.g. 42 gives "42"), the page title, and the profile value as the source.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_unrealized_purchase_order_id), String.valueOf(mCatalogPageAsset.getPurchaseOrderId()));
        properties.put(getString(R.string.property_unrealized_purchase_order_name), mCatalogPageAsset.getTitle());
        properties.put(getString(R.string.property_source_name), getString(R.string.value_profile));
        return properties;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept with the fragment, so the page is restored whenever the fragment is
        // created again.
        mCatalogPageAsset = requireArguments().getParcelable(ARGS_CATALOG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code instead of inflated: a vertical LinearLayout inside a NestedScrollView,
        // full width and as tall as its content, so a long section scrolls.
        NestedScrollView scrollView = new NestedScrollView(mContext);
        LinearLayout sections = new LinearLayout(mContext);
        sections.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(sections, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sections.addView(createSection());
        return (mView = scrollView);
    }

    private View createSection() {
        ProfileSection section = new ProfileSection(mContext);
        section.setTitle(mCatalogPageAsset.getTitle());

        ProfileSectionItem status = new ProfileSectionItem(mContext);
        status.setText(mCatalogPageAsset.getTitle());
        // With no receipt found, the row gets a null description rather than an expiry text.
        PurchaseReceiptAsset receipt = AssetHelper.loadPurchaseReceiptCatalog(mContext, mCatalogPageAsset.getPurchaseOrderId(), true);
        status.setDescription(receipt != null ? SubscriptionHelper.getExpiresAtString(mContext, receipt) : null);
        section.addItem(status);

        // Only an add-on taken free can be removed; a paid one runs until it ends.
        if (CatalogHelper.displayActionButtonAsDisableButton(mCatalogPageAsset, System.currentTimeMillis())) {
            // The handler keeps this fragment so a tap can reach its page, context and back stack.
            ProfileSectionItem remove = new ProfileSectionItem(mContext);
            remove.setText(getString(R.string.remove));
            remove.setNotification(new UserProfileCatalogRemoveRowHandler(this), true, false, false);
            section.addItem(remove);
        }
        return section;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back when this screen returns from the back
        // stack.
        setToolbarTitle(mCatalogPageAsset.getTitle());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateView(int status) {
    }
}
