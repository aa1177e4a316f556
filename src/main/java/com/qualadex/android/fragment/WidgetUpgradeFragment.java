/*
 * Dashboard upgrade banner that loads its content with a WidgetUpgradeLoader and stays hidden
 * until the result says to show it. onCreate starts the loader. onLoadFinished either hides the
 * root view or shows it and fills the icon, title, description and button text. Tapping the banner
 * opens the upgrade screen for the loaded purchase order and records an analytics event.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.WidgetUpgradeLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class WidgetUpgradeFragment extends WidgetBaseFragment {

    /**
     * Loader id handled here; other ids fall through to WidgetBaseFragment in onCreateLoader and
     * onLoadFinished.
     */
    private static final int LOADER_WIDGET_UPGRADE = 100;

    /**
     * Opens the upgrade screen with the purchase order (which may be null), the buy-widget source
     * property, this widget's id and an extra asking for the buy-now preferred PO config. It then
     * tracks the tap with the widget's id and name.
     */
    private void clickedOnWidget(@Nullable PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();
        Bundle extraBundle = new Bundle();
        extraBundle.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_buy_now);
        FragmentFactory.showUpgradeScreen(mContext, purchaseOrderAsset, mContext.getString(R.string.property_buy_widget), String.valueOf(mDashboardWidgetAsset.getId()), extraBundle);

        HashMap<String, String> trackProperties = new HashMap<>();
        trackProperties.put(mContext.getString(R.string.property_widget_id), String.valueOf(mDashboardWidgetAsset.getId()));
        trackProperties.put(mContext.getString(R.string.property_widget_title), mDashboardWidgetAsset.getName());
        Analytics.getInstance().trackEvent(R.string.event_tapped_on_buy_widget, trackProperties);
    }

    private void onBuyWidgetClicked(WidgetUpgradeLoader.BuyWidgetData buyWidgetData, View view) {
        Debug.v();
        clickedOnWidget(buyWidgetData.purchaseOrderAsset);
    }

    public static WidgetUpgradeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
        WidgetUpgradeFragment fragment = new WidgetUpgradeFragment();
        WidgetBaseFragment.setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * The icon loads through Picasso only when a URL is present, and the whole root view becomes
     * the click target for this data.
     */
    private void renderWidgetData(@NonNull WidgetUpgradeLoader.BuyWidgetData buyWidgetData) {
        Debug.v("buyWidgetData: %s", buyWidgetData);

        ImageView icon = mView.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(buyWidgetData.iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            Picasso.get().load(buyWidgetData.iconUrl).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        setText(R.id.title, buyWidgetData.title);
        setText(R.id.description, buyWidgetData.description);
        setText(R.id.button, buyWidgetData.buttonText);

        mView.setOnClickListener(view -> onBuyWidgetClicked(buyWidgetData, view));
    }

    /**
     * Ids whose view is not a TextView are ignored; a Button qualifies because it extends
     * TextView. Text is parsed as compact HTML, and null or empty text hides the view instead.
     */
    private void setText(@IdRes int viewId, @Nullable String text) {
        View view = mView.findViewById(viewId);
        if (view instanceof TextView) {
            if (!TextUtils.isEmpty(text)) {
                view.setVisibility(View.VISIBLE);
                ((TextView) view).setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // This fragment is the loader callback, so results come back to onCreateLoader and
        // onLoadFinished below.
        mLoaderManager.initLoader(LOADER_WIDGET_UPGRADE, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();
        switch (id) {
            case LOADER_WIDGET_UPGRADE:
                return new WidgetUpgradeLoader(mContext, mDashboardWidgetAsset);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_catalog_upgrade, container, false);
        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        int id = loader.getId();
        Debug.v(id);
        switch (id) {
            case LOADER_WIDGET_UPGRADE:
                // Data of any other type, including null, changes nothing, so the view stays
                // hidden as set in onViewCreated; displayBanner false hides it explicitly.
                if (data instanceof WidgetUpgradeLoader.BuyWidgetData) {
                    WidgetUpgradeLoader.BuyWidgetData buyWidgetData = (WidgetUpgradeLoader.BuyWidgetData) data;
                    if (buyWidgetData.displayBanner) {
                        mView.setVisibility(View.VISIBLE);
                        renderWidgetData(buyWidgetData);
                    } else {
                        mView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();

        // initially hidden (it becomes visible after checking data)
        view.setVisibility(View.GONE);
    }
}
