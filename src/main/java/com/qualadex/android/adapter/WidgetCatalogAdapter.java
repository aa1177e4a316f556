/*
 * Shows a dashboard widget's catalog pages as cards and opens a page when its card is tapped.
 * Pages arrive through updateData, which replaces the list and refreshes; until then the count is
 * zero. Each holder's bind fills the section label, title, HTML description and icon. It then
 * attaches a click listener that carries the page, the context and the widget. handleCatalogClick
 * builds a catalog_page navigation item with analytics source properties taken from the widget and
 * hands it to FragmentFactory.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used for managing catalog card views and actions. Populates the catalog pages of a dashboard
 * widget into cards.
 */
public class WidgetCatalogAdapter extends RecyclerView.Adapter<WidgetCatalogAdapter.CatalogWidgetItemHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final DashboardWidgetAsset mDashboardWidgetAsset;

    /**
     * Null until the first updateData call; the list is stored as given, not copied.
     */
    private ArrayList<CatalogPageAsset> mCatalogPageAssets;

    /**
     * Each holder fills its card from one catalog page through DataBinder.bind.
     */
    static class CatalogWidgetItemHolder extends RecyclerView.ViewHolder implements DataBinder {
        @NonNull
        TextView label;
        @NonNull
        ImageView icon;
        @NonNull
        TextView title;
        @NonNull
        TextView description;
        @NonNull
        CardView card;

        CatalogWidgetItemHolder(@NonNull View view) {
            super(view);
            Debug.v();

            card = view.findViewById(R.id.card_view);
            label = view.findViewById(R.id.label);
            // Hidden until bind finds a section title.
            label.setVisibility(View.GONE);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
        }

        /**
         * Forwards a card click to open the catalog page.
         */
        public static void handleCatalogClick(
                CatalogPageAsset catalogPageAsset,
                Context context,
                DashboardWidgetAsset dashboardWidgetAsset,
                View v) {
            openCatalogPage(catalogPageAsset, context, dashboardWidgetAsset, v);
        }

        /**
         * Builds the navigation item from the page id and records the widget's id, name and type
         * as a serializable map in its extra bundle. The context must be an Activity because of
         * the cast.
         */
        private static void openCatalogPage(CatalogPageAsset catalogPageAsset,
                                            Context context,
                                            DashboardWidgetAsset dashboardWidgetAsset,
                                            View view) {
            Debug.v();
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("catalog_page");
            navigationItemAsset.setResourceId(catalogPageAsset.getId());

            HashMap<String, String> properties = new HashMap<>();
            properties.put(context.getString(R.string.property_source_id), String.valueOf(dashboardWidgetAsset.getId()));
            properties.put(context.getString(R.string.property_source_name), dashboardWidgetAsset.getName());
            properties.put(context.getString(R.string.property_source_type), dashboardWidgetAsset.getType());
            navigationItemAsset.getExtraBundle().putSerializable(
                    "bundle_extra_analytics_source_catalog_home_screen", properties);

            FragmentFactory.setFragment((Activity) context, navigationItemAsset);
        }

        @Override
        public void bind(@NonNull Context context,
                         @NonNull DashboardWidgetAsset dashboardWidgetAsset,
                         @NonNull CatalogPageAsset catalogPageAsset) {
            Debug.v();

            // Hides the label when there is no section title, so a recycled holder does not keep
            // an earlier page's label.
            if (!TextUtils.isEmpty(catalogPageAsset.getSectionTitle())) {
                label.setText(catalogPageAsset.getSectionTitle());
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }

            title.setText(catalogPageAsset.getTitle());

            // A null short description becomes an empty string before it is parsed as HTML in
            // legacy mode.
            String shortDescription = catalogPageAsset.getShortDescription() == null ? "" :
                    catalogPageAsset.getShortDescription();
            Spanned spanned = Html.fromHtml(shortDescription, Html.FROM_HTML_MODE_LEGACY);
            description.setText(spanned);

            // Cancelling the pending load and clearing the drawable stops a recycled card from
            // showing an earlier page's icon.
            Picasso.get().cancelRequest(icon);
            icon.setImageDrawable(null);
            if (!TextUtils.isEmpty(catalogPageAsset.getIconUrl())) {
                Picasso.get().load(catalogPageAsset.getIconUrl()).into(icon);
            }

            // A new listener is attached on every bind, so a recycled card opens the page it now
            // shows.
            card.setOnClickListener(new CatalogWidgetClickListener(catalogPageAsset,
                    context,
                    dashboardWidgetAsset));
        }
    }

    public WidgetCatalogAdapter(@NonNull Context context, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v();
        mContext = context;
        mDashboardWidgetAsset = dashboardWidgetAsset;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing binds before updateData.
        return mCatalogPageAssets == null ? 0 : mCatalogPageAssets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogWidgetItemHolder holder, int position) {
        Debug.v();

        holder.bind(mContext, mDashboardWidgetAsset, mCatalogPageAssets.get(position));
    }

    @NonNull
    @Override
    public CatalogWidgetItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Debug.v();

        return new CatalogWidgetItemHolder(mLayoutInflater.inflate(R.layout.item_catalog_widget, parent, false));
    }

    /**
     * Refresh recyclerView with latest and greatest data.
     *
     * @param catalogPageAssets The page data to be displayed.
     */
    public void updateData(@NonNull ArrayList<CatalogPageAsset> catalogPageAssets) {
        Debug.v();
        // Later changes the caller makes to this list show only after another refresh.
        mCatalogPageAssets = catalogPageAssets;
        notifyDataSetChanged();
    }

    /**
     * Contract for filling one holder from a widget and a catalog page.
     */
    interface DataBinder {

        /**
         * Bind featured catalog pages with their corresponding views.
         *
         * @param context            Context instance, needed to load layout, etc.
         * @param dashboardWidgetAsset The dashboard widget asset instance.
         * @param catalogPageAsset   The catalog page instance.
         */
        void bind(@NonNull final Context context,
                  @NonNull final DashboardWidgetAsset dashboardWidgetAsset,
                  @NonNull final CatalogPageAsset catalogPageAsset);
    }
}
