/*
 * Lets the user reorder the dashboard's tab destinations and saves that order for the active user.
 * A loader supplies the destinations, and onLoadFinished filters them into
 * mBottomNavigationItemsAssets. That list is shared by the adapter, the drag callback and the save
 * handler, so dragging changes it directly and saving writes it in its current order. Save stores
 * the ids as JSON under a per-user preference key, and reset deletes that key. Both then log an
 * analytics event, notify observers of the user content URI and close the dialog.
 */
package com.qualadex.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.adapter.ItemTouchHelperAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Configuration dialog on the dashboard that lets the user reorder the navigation items shown as tabs.
 * All supported navigation item assets are listed and can be reordered by dragging; saving stores the
 * resulting order of ids for the active user, resetting removes it.
 */
public class DashboardConfigurationDialogFragment extends BaseDialogFragment implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<LinkedHashMap<Integer, NavigationItemAsset>> {

    /**
     * Shared preferences key format for whether the user has dismissed the dashboard tabs configuration prompt.
     */
    public static final String SHARED_PREFS_CONFIGURE_DASHBOARD_TABS_DISMISSED_USER_X = "configure_dashboard_tabs_dismissed_user_%1$d";

    /**
     * Shared preferences key format holding the JSON list of {@link NavigationItemAsset} ids in the order chosen by the user
     */
    public static final String SHARED_PREFS_CONFIGURE_DASHBOARD_TABS_USER_X = "configure_dashboard_tabs_user_%1$d";

    /**
     * Holds the filtered destinations in display order. Drags swap entries in place and save reads
     * it front to back, so its order is the order that gets stored.
     */
    private ArrayList<NavigationItemAsset> mBottomNavigationItemsAssets = new ArrayList<>();
    private ItemAdapter mItemAdapter;
    /**
     * Read once in onCreate and used only to build the per-user preference key; for example, user
     * 7 gives "configure_dashboard_tabs_user_7".
     */
    private int mUserId;

    public static DashboardConfigurationDialogFragment newInstance() {
        Debug.v();
        return new DashboardConfigurationDialogFragment();
    }

    /**
     * ContentResolver.notifyChange wakes any observer registered on the user content URI, so
     * screens that read the saved order can reload after the preference changes.
     */
    private void notifyHomeWidgetActivityToReload() {
        Debug.v();
        mContext.getContentResolver().notifyChange(DatabaseContract.User.CONTENT_URI, null);
    }

    @Override
    public void onClick(View v) {
        Debug.v();

        final int id = v.getId();
        // Reset deletes the key rather than writing an empty list. commit() writes synchronously,
        // so the key is already gone when observers are notified.
        if (id == R.id.reset) {
            PreferenceManager.getDefaultSharedPreferences(mContext)
                    .edit()
                    .remove(String.format(Locale.getDefault(), DashboardConfigurationDialogFragment.SHARED_PREFS_CONFIGURE_DASHBOARD_TABS_USER_X, mUserId))
                    .commit();

            // The reset event carries no properties, so an empty map is passed.
            final HashMap<String, String> properties = new HashMap<>();
            Analytics.getInstance().trackEvent(R.string.event_reset_dashboard_tabs_configuration, properties);

            notifyHomeWidgetActivityToReload();

            // We're done
            dismiss();
        } else if (id == R.id.save) {
            // Builds the ids and names as two lists in the same order as the list on screen. For
            // example, [A(id 3), B(id 1)] gives ids [3, 1] and names [A, B].
            final ArrayList<Integer> ids = new ArrayList<>();
            final ArrayList<String> names = new ArrayList<>();
            for (final NavigationItemAsset item: mBottomNavigationItemsAssets) {
                Debug.v("navigationItemAssetId: %d", item.getId());
                ids.add(item.getId());
                names.add(item.getName());
            }
            Debug.v("ids: %s", ids);
            // Gson turns the Integer list into a JSON array such as "[3,1]"; this same string is
            // both stored and sent to analytics.
            final String json = new Gson().toJson(ids);
            final String jsonNames = new Gson().toJson(names);

            // Committed synchronously before notifyHomeWidgetActivityToReload so that observers
            // read the new order.
            PreferenceManager.getDefaultSharedPreferences(mContext)
                    .edit()
                    .putString(String.format(Locale.getDefault(), DashboardConfigurationDialogFragment.SHARED_PREFS_CONFIGURE_DASHBOARD_TABS_USER_X, mUserId), json)
                    .commit();

            final HashMap<String, String> properties = new HashMap<>();
            // Sends both the id order and the matching name order, so the event can be read
            // without looking ids up.
            properties.put(mContext.getString(R.string.property_dashboard_tabs_order_ids), json);
            properties.put(mContext.getString(R.string.property_dashboard_tabs_order_names), jsonNames);
            Analytics.getInstance().trackEvent(R.string.event_saved_dashboard_tabs, properties);

            notifyHomeWidgetActivityToReload();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Must be set before any click, because both click branches build the preference key from
        // it.
        mUserId = UserHelper.getActiveUser(mContext);

        // initLoader reuses an existing loader with id 0 if there is one, and forceLoad starts a
        // fresh load in either case, so the list is always reloaded.
        mLoaderManager.initLoader(0, null, this).forceLoad();
    }

    @NonNull
    @Override
    public Loader<LinkedHashMap<Integer, NavigationItemAsset>> onCreateLoader(final int id, @Nullable final Bundle bundle) {
        // The bundle is the null passed to initLoader.
        return new BottomNavigationLoader(mContext, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Debug.v();
        return inflater.inflate(R.layout.dialog_dashboard_configuration, container);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<LinkedHashMap<Integer, NavigationItemAsset>> loader, final LinkedHashMap<Integer, NavigationItemAsset> navigationItemsAssets) {
        Debug.v();

        // Clearing first makes a reload replace the list instead of appending duplicates.
        mBottomNavigationItemsAssets.clear();

        // Go through the hash map, get rid of any invalid navigation item assets, and turn it into an user sortable array list
        final Set<Map.Entry<Integer, NavigationItemAsset>> entries = navigationItemsAssets.entrySet();
        // LinkedHashMap iterates in insertion order, so destinations that pass the filter keep the
        // loader's order.
        for (final Map.Entry<Integer, NavigationItemAsset> entry : entries) {
            final NavigationItemAsset navigationItemAsset = entry.getValue();
            Debug.v("navigationItemAsset: %s", navigationItemAsset);
            // Keeps only destinations that can appear inside a tab. "progress" and
            // "progress_grouping" are also kept only when the purchased features include
            // "Progress"; every other supported destination is kept.
            if (NavigationDestination.isNavigationItemSupportedInsideTab(navigationItemAsset.getNavigationDestination())) {
                if (!"progress".equals(navigationItemAsset.getNavigationDestination()) && !"progress_grouping".equals(navigationItemAsset.getNavigationDestination())) {
                    mBottomNavigationItemsAssets.add(entry.getValue());
                } else {
                    if (PurchaseOrderHelper.getInstance(mContext).getPurchaseData().purchasedFeatures.contains("Progress")) {
                        mBottomNavigationItemsAssets.add(entry.getValue());
                    }
                }
            }
        }

        // Relies on mItemAdapter, which onViewCreated creates.
        mItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<LinkedHashMap<Integer, NavigationItemAsset>> loader) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.v();

        // Both buttons share onClick, which tells them apart by view id.
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);

        mItemAdapter = new ItemAdapter();

        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mItemAdapter);

        // Configures drag-to-reorder: long press starts a vertical drag, and swiping is turned
        // off.
        final ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when the drag or its settle animation ends, so the card's resting look
                // comes back.
                mItemAdapter.onClearView(viewHolder);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed up and down; the swipe flags are 0, so no swipe direction is
                // enabled.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            /**
             * We don't care about swiping
             */
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            /**
             * Long press starts dragging so the items can be reordered
             */
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Moves the item one step each time the dragged holder passes a neighbour;
                // returning true tells ItemTouchHelper the move happened.
                mItemAdapter.onItemMove(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // ItemTouchHelper also calls this with ACTION_STATE_IDLE and a null holder when a
                // drag ends. The check keeps that null holder out of onItemSelected's cast and
                // applies the lifted look only when a drag starts.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    mItemAdapter.onItemSelected(viewHolder);
                }
            }

            /**
             * Not implemented because we are not using swipe gesture
             */
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }
        };

        // Attaches the gesture handling to the list; without it long press does nothing.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /**
     * Inner, non-static adapter that reads the fragment's list and context directly. It does not
     * keep its own copy of the data.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder>
            implements ItemTouchHelperAdapter {

        public ItemAdapter() {
            Debug.v();
        }

        @Override
        public int getItemCount() {
            return mBottomNavigationItemsAssets.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
            Debug.v();
            final NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(position);
            itemHolder.title.setText(navigationItemAsset.getName());
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder viewHolder) {
            final ItemHolder itemHolder = (ItemHolder) viewHolder;
            itemHolder.cardView.setAlpha(1.0f);
            // Restores full opacity and the small elevation, undoing onItemSelected.
            itemHolder.cardView.setCardElevation(mContext.getResources().getDimensionPixelSize(R.dimen.elevation_small));
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Debug.v();
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_dashboard_widget_configuration, parent, false);
            return new ItemHolder(view);
        }

        /**
         * We do nothing because we are not implementing swipe gesture
         */
        @Override
        public void onItemDismiss(int position, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        }

        /**
         * Moves one item by swapping neighbours one step at a time, which shifts the items in
         * between. For example, from 1 to 3 on [A,B,C,D]: swap(1,2) gives [A,C,B,D], then
         * swap(2,3) gives [A,C,D,B]. notifyItemMoved matches this single move, so the change
         * animates without a full rebind.
         */
        @Override
        public void onItemMove(final int fromPosition, final int toPosition) {
            Debug.v("swapping: (fromPosition: %d, toPosition: %d)", fromPosition, toPosition);
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mBottomNavigationItemsAssets, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mBottomNavigationItemsAssets, i, i - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
            // Casts safely because this adapter only creates ItemHolder views.
            final ItemHolder itemHolder = (ItemHolder) viewHolder;
            itemHolder.cardView.setAlpha(0.7f);
            // The dragged card becomes partly see-through and raised to the default elevation
            // until onClearView resets it.
            itemHolder.cardView.setCardElevation(mContext.getResources().getDimensionPixelSize(R.dimen.default_elevation));
        }

        /**
         * Caches the card and title views once per holder, so binding and the drag styling do not
         * search the layout again.
         */
        private class ItemHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView title;

            ItemHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.card);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
