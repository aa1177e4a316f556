/*
 * Displays a topic held either as a full asset from the navigation item's extra bundle or as a
 * stub carrying only the item's resource id. A TopicLoader started in onStart resolves it. When
 * the load finishes, a missing topic is ignored and a topic the user does not own opens the
 * upgrade screen. Otherwise the topic is stored and passed to the adapter, the floating menu and
 * tray are set up, and the view is reported to analytics and to the to-do list helper. The adapter
 * calls back through onViewReady so the coordinator layout can sync its views, and the secondary
 * button opens a subtopic.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.TopicAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.TopicLoader;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import java.util.HashMap;

/**
 * A study topic (or an interactive case study): its content, then its subtopics, which expand in
 * place, and its rating. The topic comes in the navigation item's extra bundle, or else is the
 * item's resource id. A topic the user does not own opens the upgrade screen instead.
 */
public class TopicFragment extends BaseFragment implements TopicAdapter.UiUpdate, CustomCoordinatorLayout.ViewActions {

    /**
     * The only loader id handled here; other ids are delegated to the base class.
     */
    private static final int LOADER_TOPIC = 100;
    /**
     * The navigation group (content the server sends) whose items make the topic's menu, e.g.
     * create_bookmark and create_note; its bar also holds the topic's asset tray.
     */
    private static final String MENU_GROUP = "topic_nav";

    /**
     * Starts as the passed asset or a stub and is replaced only by a loaded topic the user owns;
     * updateView always hands this field to the adapter.
     */
    private TopicAsset mTopicAsset;
    private TopicAdapter mAdapter;
    @Nullable
    private CustomCoordinatorLayout mCustomCoordinatorLayout;

    public static TopicFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anything other than a TopicAsset, null included, falls back to a stub holding only the
        // resource id.
        Object asset = mNavigationItemAsset.getExtraBundle().getParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET);
        if (asset instanceof TopicAsset) {
            mTopicAsset = (TopicAsset) asset;
        } else {
            mTopicAsset = new TopicAsset();
            mTopicAsset.setId(mNavigationItemAsset.getResourceId());
        }
        // The navigation item's name wins. Otherwise the asset's title is used, which for a stub
        // may be null; in that case onLoadFinished sets the toolbar title from the loaded topic.
        mTitle = mNavigationItemAsset.getName() != null ? mNavigationItemAsset.getName() : mTopicAsset.getTitle();
        mAdapter = new TopicAdapter(mContext, mNavigationItemAsset, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_topic, container, false);
        mCustomCoordinatorLayout = mView.findViewById(R.id.floating_action_menu_view);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader for this id instead of creating a new one, so the
        // loader survives stop and start.
        mLoaderManager.initLoader(LOADER_TOPIC, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_TOPIC) {
            return new TopicLoader(mContext, mTopicAsset);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() != LOADER_TOPIC) {
            super.onLoadFinished(loader, data);
            return;
        }
        // Null or a non-topic result means the topic was not found; this is logged and the view is
        // left as it is.
        if (!(data instanceof TopicAsset)) {
            Debug.v("topic %d not found", mTopicAsset.getId());
            return;
        }
        TopicAsset topicAsset = (TopicAsset) data;
        // An unowned topic never replaces mTopicAsset or reaches the adapter; the upgrade screen
        // gets the topic, the topic type string and its id as text.
        if (!topicAsset.isPurchased()) {
            Debug.v("topic %d not owned", topicAsset.getId());
            FragmentFactory.showUpgradeScreen(mContext, topicAsset, getString(R.string.value_topic), String.valueOf(topicAsset.getId()), null);
            return;
        }
        mTopicAsset = topicAsset;
        // A null mTitle means neither the navigation name nor the initial asset gave a title.
        if (mTitle == null) {
            setToolbarTitle(topicAsset.getTitle());
        }
        // The loader id is passed only as a status value, which updateView ignores.
        updateView(LOADER_TOPIC);

        if (mCustomCoordinatorLayout != null) {
            // The menu and tray are set up on each successful load, after the topic is known to be
            // owned, so the tray gets the loaded asset.
            mCustomCoordinatorLayout.setupMenu(CustomCoordinatorLayout.MenuType.NAVIGATION, MENU_GROUP, this);
            mCustomCoordinatorLayout.setSyncableAsset(topicAsset, null, null);
        }

        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_asset_id), String.valueOf(topicAsset.getId()));
        Analytics.getInstance().trackEvent(R.string.event_viewed_topic, properties);
        // Reports a "view_asset" of type "topic" with this id to the to-do list helper, the same
        // item-state data the to-do list screen loads.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset", "topic", topicAsset.getId());
    }

    @Override
    public void updateView(int status) {
        // The argument is ignored, and the adapter is always refilled from the current topic.
        mAdapter.updateData(mTopicAsset);
    }

    // region TopicAdapter.UiUpdate

    @Override
    public void onViewReady(@NonNull String key, @Nullable View view) {
        if (mCustomCoordinatorLayout != null) {
            // Forwards each view the adapter reports, by key, to the coordinator layout; nothing
            // happens if the layout was not found.
            mCustomCoordinatorLayout.syncUi(key, view);
        }
    }

    @Override
    public void onSubtopicExpand(@NonNull TopicAsset topicAsset) {
        // Expansion itself is left to the adapter, and this only logs.
        Debug.v("subtopic: %d", topicAsset.getId());
    }

    // endregion

    // region CustomCoordinatorLayout.ViewActions

    @Override
    public void onButtonAssetTrayClick() {
        Debug.v();
    }

    @Override
    public void onButtonPrimaryClick() {
        Debug.v();
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
        Debug.v();
        if (assetAssociable instanceof TopicAsset) {
            // Only topic assets are opened, using the parent topic's category id and the value 1.
            TopicAdapter.openTopic(mContext, (TopicAsset) assetAssociable, mTopicAsset.getCategoryId(), 1);
        }
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
    }

    @Override
    public void sendMenuAnalytics(@StringRes int stringResource) {
        // Menu analytics events are forwarded to the shared Analytics instance without properties.
        Analytics.getInstance().trackEvent(stringResource);
    }

    // endregion
}
