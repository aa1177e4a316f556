/*
 * Lists navigation items as rows with a name, an optional count status, an icon and a lock mark,
 * and routes taps to each item's screen. refreshAdapter swaps in a new list and redraws; each bind
 * fills the row and, through setupItemOwnership, sets how locked it looks and what a tap does. A
 * tap on a purchased item goes through startFragment, which tells the host if it implements
 * NavigationItemsCallback and then shows a fragment or has FragmentFactory start the destination.
 * A tap on an unpurchased item opens the upgrade screen and logs an analytics event.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.NavigationItemsCallback;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the navigation item views.
 */
public class NavigationItemAdapter extends RecyclerView.Adapter<NavigationItemAdapter.ListViewHolder> {
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private List<NavigationItemAsset> mNavigationItems;
    /**
     * Set only when the context passed in implements the callback; otherwise it stays null and
     * selections are not reported.
     */
    private NavigationItemsCallback mNavigationItemsCallback;

    public NavigationItemAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        if (mContext instanceof NavigationItemsCallback) {
            mNavigationItemsCallback = (NavigationItemsCallback) mContext;
        }
    }

    @Override
    public int getItemCount() {
        return mNavigationItems != null ? mNavigationItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ListViewHolder holder, int position) {
        NavigationItemAsset navigationItemAsset = mNavigationItems.get(position);

        holder.title.setText(navigationItemAsset.getName());

        // With no assets at all the status line is hidden; otherwise it shows the purchased and
        // total counts, using the singular and plural item strings for the wording.
        if (navigationItemAsset.getTotalAssetsCount() == 0) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(Utils.getStatusText(mContext, mContext.getString(R.string.item),
                    mContext.getString(R.string.items), navigationItemAsset.getPurchasedAssetsCount(),
                    navigationItemAsset.getTotalAssetsCount()));
        }

        // The icon is looked up by a resource name built from the item's icon id, for example id 7
        // gives nav_icon_7; if Utils reports no match, the icon is hidden.
        if (Utils.setResourceDrawableFromString(mContext, holder.menuIcon, "nav_icon_" + navigationItemAsset.getNavigationIconId())) {
            holder.menuIcon.setVisibility(View.VISIBLE);
        } else {
            holder.menuIcon.setVisibility(View.GONE);
        }

        setupItemOwnership(navigationItemAsset, holder.itemView, holder.status, holder.lock);
    }

    private void setupItemOwnership(@NonNull NavigationItemAsset navigationItemAsset,
                                                   @NonNull View rowView,
                                                   @NonNull TextView statusView,
                                                   @NonNull ImageView lockView) {
        // A row looks locked when the item is not purchased or none of its assets are purchased;
        // the tap handler tests only isPurchased, so a purchased item with zero purchased assets
        // shows the lock yet still opens.
        boolean isLocked = !navigationItemAsset.isPurchased() || navigationItemAsset.getPurchasedAssetsCount() == 0;
        float alpha = isLocked
                ? 0.5f
                : 1f;
        statusView.setAlpha(alpha);
        int visibility = isLocked
                ? View.VISIBLE
                : View.GONE;
        lockView.setVisibility(visibility);
        // The listener is set again on every bind because holders are reused, and the lambda must
        // capture the item now shown in this row.
        rowView.setOnClickListener(v -> handleItemClick(navigationItemAsset, v));
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.navigation_item, parent, false));
    }

    private void handleItemClick(NavigationItemAsset navigationItemAsset, View v) {
        if (navigationItemAsset.isPurchased()) {
            startFragment(navigationItemAsset);
        } else {
            FragmentFactory.showUpgradeScreen(mContext);

            // Track this event with navigation item details.
            HashMap<String, String> propertyValues = new HashMap<>();
            propertyValues.put(mContext.getString(R.string.property_navigation_item_id),
                    String.valueOf(navigationItemAsset.getId()));
            Analytics.getInstance().trackEvent(R.string.event_selected_locked_feature, propertyValues);
        }
    }

    public void refreshAdapter(ArrayList<NavigationItemAsset> navigationItemAssets) {
        Debug.v();
        // The list reference is kept as given and the whole list is redrawn.
        mNavigationItems = navigationItemAssets;

        notifyDataSetChanged();
    }

    private void startFragment(NavigationItemAsset navigationItemAsset) {
        Debug.v(navigationItemAsset);
        // The callback is told of the selection before the new screen is shown or started.
        if (mNavigationItemsCallback != null) {
            mNavigationItemsCallback.onNavigationItemSelected(navigationItemAsset);
        }
        Fragment fragment = FragmentFactory.getFragment(mContext, navigationItemAsset);
        // On the null path the context is cast to Activity, so the adapter must be built with an
        // Activity context.
        if (fragment == null) {
            // Not a fragment navigation item, let the factory start it from the activity.
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        } else {
            FragmentFactory.commitFragment(mFragmentManager, fragment);
        }
    }

    /**
     * Caches the row's child views once per inflated row so binds avoid repeated findViewById
     * lookups.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView status;
        ImageView menuIcon;
        ImageView lock;

        ListViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text);
            status = itemView.findViewById(R.id.status);
            menuIcon = itemView.findViewById(R.id.image);
            lock = itemView.findViewById(R.id.img_lock);
        }
    }
}
