/*
 * Shows Fentetec messages in a vertical list whose rows can be swiped away, with a blank-state
 * view shown while the adapter has none. The adapter is made once in onCreate, so it outlives any
 * rebuilt view. Each resume registers an adapter data observer that toggles the blank state, then
 * refetches messages through FentetecHelper and gives the adapter the tail of the list from the
 * configured starting index. Each pause unregisters the observer again. Swipes go to the adapter's
 * onItemDismiss together with the hosting activity's coordinator layout.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.FentetecHelper;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.adapter.FentetecMessageStreamAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.fentetec.mobile.sdk.model.Message;

import java.util.ArrayList;

/**
 * Lists supported Fentetec messages from an optional starting index. Items can be swiped away, and
 * a blank-state view shows when there are none.
 */
public class FentetecMessageStreamFragment extends BaseFragment {

    /**
     * Read with getInt from the navigation asset's extra bundle, so a missing entry gives 0 and
     * the whole list is shown.
     */
    public static final String KEY_STARTING_INDEX = "key_starting_index";

    private RecyclerView mRecyclerView;
    private FentetecMessageStreamAdapter mAdapter;
    /**
     * Created in onCreateView, registered in onResume and removed in onPause, so each resume adds
     * it once and each pause takes it off.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private View mBlankStateHolder;

    public FentetecMessageStreamFragment() {
        // Required empty constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param navigationItemAsset description of intent for this fragment.
     * @return A new instance of fragment FentetecMessageStreamFragment.
     */
    public static FentetecMessageStreamFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        FentetecMessageStreamFragment fragment = new FentetecMessageStreamFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the supported messages through FentetecHelper and, in the callback, gives the adapter
     * the messages from the starting index onward; with 5 messages and a starting index of 2, the
     * adapter gets the last 3.
     */
    private void reloadMessages() {
        Debug.v();
        FentetecHelper.loadSupportedMessages(mContext, true, (messages, forceRefetch, jsonResponseSize) -> {
            Debug.v();

            // Update the state of the fragment's adapter, starting at the configured index.
            ArrayList<Message> subList = new ArrayList<>();
            if (mAdapter != null) {
                int startingIndex = mNavigationItemAsset.getExtraBundle().getInt(KEY_STARTING_INDEX);
                // List.subList throws when its start is past the end, so a starting index larger
                // than the message count leaves subList empty and the adapter is given an empty
                // list.
                if (startingIndex < messages.size()) {
                    subList.addAll(messages.subList(startingIndex, messages.size()));
                }
                mAdapter.updateMessages(subList);
            }

            // Sent after the adapter update and even when the adapter is null, so listeners hear
            // of the reload either way.
            FentetecHelper.sendBroadcastForMessageStatusChanged(mContext);
        });
    }

    @Override
    public void onClick(View v) {
        // Unused.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        mAdapter = new FentetecMessageStreamAdapter(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_message_stream, container, false);

        mBlankStateHolder = mView.findViewById(R.id.blank_state_holder);
        // Recomputes visibility from hasMessages after any full change, insertion or removal;
        // range changes and moves are not overridden and leave the blank state as it is.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            private void setBlankStateVisibility() {
                mBlankStateHolder.setVisibility(mAdapter.hasMessages()
                        ? View.GONE
                        : View.VISIBLE);
            }

            @Override
            public void onChanged() {
                setBlankStateVisibility();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setBlankStateVisibility();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setBlankStateVisibility();
            }
        };

        mRecyclerView = mView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Allows only start/end swipes: no drag directions, long-press drag is off, and onMove
        // always refuses.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Permit start/end swipes.
                return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                Debug.v();
                return false; // This callback does not implement drag and drop.
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false; // This callback does not implement drag and drop.
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                Debug.v();
                // The position is the one in the bound adapter at swipe time; mContext is cast to
                // BaseActivity, so the host must be one for its coordinator layout to be passed
                // along.
                mAdapter.onItemDismiss(viewHolder.getBindingAdapterPosition(), mRecyclerView, ((BaseActivity) mContext).getCoordinatorLayout());
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
        setToolbarTitle(mContext.getString(R.string.notifications));
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        // Messages are refetched on every resume, after the observer is registered, so the blank
        // state follows the new data.
        reloadMessages();
        Analytics.getInstance().trackEvent(R.string.event_viewed_fentetec_message_stream);
    }

    @Override
    public void updateView(int loaderId) {
        // Unused.
    }
}
