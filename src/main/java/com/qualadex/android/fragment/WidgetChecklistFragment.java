/*
 * Shows one checklist item as a dashboard card. ChecklistLoader is restarted on each resume with
 * the ids parsed from the widget config, onLoadFinished picks the first item not yet completed and
 * shows or hides the card, and a click on the card opens the loaded checklist. The layout is
 * inflated here into mView, which both this class and the base class read when results arrive.
 */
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
import com.qualadex.android.loader.ChecklistLoader;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checklist widget: the next open item of the first started, unfinished checklist among the
 * config's {@code checklist_ids}. A tap opens that checklist; the widget is hidden when there is
 * none.
 */
public class WidgetChecklistFragment extends WidgetBaseFragment {

    /**
     * Kept apart from the base class's widget loader id 0, so calls for other ids still fall
     * through to super in onCreateLoader and onLoadFinished.
     */
    private static final int LOADER_CHECKLIST = 100;

    /**
     * Replaced by every checklist load result, possibly with null; onClick does nothing while it
     * is null.
     */
    private ChecklistAsset mChecklistAsset;

    public static WidgetChecklistFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                      @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetChecklistFragment fragment = new WidgetChecklistFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Items get checked on the screens they open, so the checklist is read again on return.
        mLoaderManager.restartLoader(LOADER_CHECKLIST, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned to mView because onLoadFinished reads the card from that field and not from the
        // view parameter.
        mView = inflater.inflate(R.layout.fragment_widget_checklist, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hidden until a load finds an open item, so a missing or fully completed checklist never
        // shows.
        view.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.next_up_label)).setText(R.string.next_up);
        // The whole card is the click target, handled by onClick below.
        view.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_CHECKLIST) {
            // The ids are read from the config each time the loader is created, which is on every
            // resume.
            return new ChecklistLoader(mContext, mNavigationItemAsset, false, getChecklistIds());
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() != LOADER_CHECKLIST) {
            super.onLoadFinished(loader, data);
            return;
        }
        mChecklistAsset = (ChecklistAsset) data;
        // The next-up item is the first in list order whose id is not in the completed set; with
        // no state, the first item wins. Example: items 3, 5 and 8 with 3 and 5 completed give 8;
        // with all three completed, nextUp stays null and the card hides.
        ChecklistItemAsset nextUp = null;
        if (mChecklistAsset != null) {
            ChecklistState state = mChecklistAsset.getChecklistState();
            for (ChecklistItemAsset item : mChecklistAsset.getChecklistItems()) {
                if (state == null || !state.getCompletedChecklistItemIds().contains(item.getId())) {
                    nextUp = item;
                    break;
                }
            }
        }
        if (mView != null) {
            mView.setVisibility(nextUp == null ? View.GONE : View.VISIBLE);
            if (nextUp != null) {
                ((TextView) mView.findViewById(R.id.next_up_title)).setText(nextUp.getDisplayName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();

        if (mChecklistAsset != null) {
            // A new navigation item points at the loaded checklist by its id, is named after the
            // widget and gets the dashboard item's extras when there is one.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setName(mDashboardWidgetAsset.getName());
            navigationItemAsset.setNavigationDestination("internal_checklist");
            navigationItemAsset.setResourceId(mChecklistAsset.getId());
            if (mNavigationItemAsset != null) {
                navigationItemAsset.getExtraBundle().putAll(mNavigationItemAsset.getExtraBundle());
            }
            // mContext is cast to Activity, so the widget must be hosted by an activity.
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }
    }

    @NonNull
    private int[] getChecklistIds() {
        // A config that fails to parse, or a null pointer on the way, yields no ids, so the loader
        // gets an empty array rather than an exception.
        try {
            JSONArray ids = new JSONObject(mDashboardWidgetAsset.getConfig()).optJSONArray("checklist_ids");
            // Example: config {"checklist_ids": [4, 7]} gives [4, 7]; a missing key gives an empty
            // array, and an entry optInt cannot read as a number becomes 0.
            int[] checklistIds = new int[ids == null ? 0 : ids.length()];
            for (int i = 0; i < checklistIds.length; i++) {
                checklistIds[i] = ids.optInt(i);
            }
            return checklistIds;
        } catch (JSONException | NullPointerException e) {
            Debug.w("No checklists in the checklist widget config");
            return new int[0];
        }
    }
}
