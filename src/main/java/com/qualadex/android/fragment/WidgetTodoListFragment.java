package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.loader.TodoListItemStatesLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TodoListItemState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * To-do list widget: the next open item of the user's to-do list (config {@code todo_list_id},
 * else the "main" list). A tap opens the whole list; the widget is hidden when nothing is open.
 */
public class WidgetTodoListFragment extends WidgetBaseFragment {

    /**
     * Loader id checked in onCreateLoader and onLoadFinished; callbacks for any other id go to the
     * base class.
     */
    private static final int LOADER_TODO_LIST = 100;
    static final String TODO_LIST_TYPE_MAIN = "main";

    /**
     * 0 means no list was configured; the loader then uses the main list type, and onClick passes
     * 0 as the resource id.
     */
    private int mTodoListId;
    private TodoListItemState mNextUp;

    public static WidgetTodoListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                     @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetTodoListFragment fragment = new WidgetTodoListFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // optInt gives 0 when the key is missing or not a number. A null or malformed config
            // is caught and also leaves 0.
            mTodoListId = new JSONObject(mDashboardWidgetAsset.getConfig()).optInt("todo_list_id");
        } catch (JSONException | NullPointerException e) {
            mTodoListId = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Items get done elsewhere, so the list is read again on every return.
        mLoaderManager.restartLoader(LOADER_TODO_LIST, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_todo_list, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hidden until onLoadFinished finds an open item.
        view.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.next_up_label)).setText(R.string.next_up);
        // The whole view is the tap target.
        view.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_TODO_LIST) {
            // A configured id such as 7 loads list 7; an id of 0 loads the list of the "main"
            // type.
            return mTodoListId != 0 ? new TodoListItemStatesLoader(mContext, mTodoListId, false)
                    : new TodoListItemStatesLoader(mContext, TODO_LIST_TYPE_MAIN, false);
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() != LOADER_TODO_LIST) {
            super.onLoadFinished(loader, data);
            return;
        }
        // Cleared first, so a reload in which every item is done or has no asset hides the widget.
        mNextUp = null;
        if (data != null) {
            // The loader's list is walked in its own order, so "next up" is the first incomplete
            // item in that order.
            for (TodoListItemState state : (ArrayList<TodoListItemState>) data) {
                if (!state.isCompleted() && state.getTodoListItemAsset() != null) {
                    mNextUp = state;
                    break;
                }
            }
        }
        // mView may be null if the load finishes without a view; mNextUp is kept either way.
        if (mView != null) {
            mView.setVisibility(mNextUp == null ? View.GONE : View.VISIBLE);
            if (mNextUp != null) {
                ((TextView) mView.findViewById(R.id.next_up_title)).setText(
                        mNextUp.getTodoListItemAsset().getContentValues().getAsString("name"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(mDashboardWidgetAsset.getName());
        navigationItemAsset.setNavigationDestination("todo_list");
        navigationItemAsset.setResourceId(mTodoListId);
        // The widget's navigation item extras are copied into the new item, so the list screen
        // receives them as well.
        if (mNavigationItemAsset != null) {
            navigationItemAsset.getExtraBundle().putAll(mNavigationItemAsset.getExtraBundle());
        }
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
    }
}
