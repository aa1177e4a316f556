package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.WidgetAdapter;
import com.qualadex.android.loader.WidgetLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * Base of the dashboard widgets. The arguments hold the dashboard's navigation item and the
 * widget's {@link DashboardWidgetAsset} (its name, type, navigation group and config JSON).
 * Java widgets extend it raw and inflate their own view; Kotlin widgets pass their binding's
 * inflate method. A Java widget with a navigation group shows the group's items in its
 * recycler_view through {@link WidgetLoader} and {@link WidgetAdapter}.
 */
public abstract class WidgetBaseFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> {

    static final String ARGS_DASHBOARD_WIDGET = "args_dashboard_widget";
    private static final int LOADER_WIDGET = 0;

    /**
     * Reads the widget config JSON of the Kotlin widgets.
     */
    protected final Json json = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setCoerceInputValues(true);
        return Unit.INSTANCE;
    });

    private final boolean mInflatesBinding;
    protected DashboardWidgetAsset mDashboardWidgetAsset;
    protected RecyclerView mRecyclerView;
    private WidgetAdapter mWidgetAdapter;

    /**
     * For the Java widgets, which inflate their view in onCreateView.
     */
    @SuppressWarnings("ConstantConditions")
    public WidgetBaseFragment() {
        super(null);
        mInflatesBinding = false;
    }

    public WidgetBaseFragment(@NonNull Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater) {
        super(bindingInflater);
        mInflatesBinding = true;
    }

    /**
     * Puts the navigation item and the dashboard widget into the fragment's arguments.
     */
    public static void setArguments(@NonNull WidgetBaseFragment<?> fragment, @NonNull NavigationItemAsset navigationItemAsset,
                                    @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
    }

    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable(ARGS_DASHBOARD_WIDGET, dashboardWidgetAsset);
        setArguments(args);
    }

    @NonNull
    public DashboardWidgetAsset getDashboardWidgetAsset() {
        return mDashboardWidgetAsset;
    }

    public void setDashboardWidgetAsset(@NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        mDashboardWidgetAsset = dashboardWidgetAsset;
    }

    /**
     * Whether the navigation group loader counts the assets of each item.
     */
    boolean includeNavItemCounts() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDashboardWidgetAsset = getParcelable(getArguments(), ARGS_DASHBOARD_WIDGET, new DashboardWidgetAsset());

        Debug.v("dashboardWidgetAsset: %s", mDashboardWidgetAsset);

        // The Kotlin widgets load through their view models.
        if (!mInflatesBinding && mDashboardWidgetAsset.getNavigationGroupId() != 0) {
            mWidgetAdapter = new WidgetAdapter(mContext, mDashboardWidgetAsset.getWidgetType());
            mLoaderManager.initLoader(LOADER_WIDGET, null, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A Java widget that inflates nothing has no view.
        return mInflatesBinding ? super.onCreateView(inflater, container, savedInstanceState) : mView;
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_WIDGET) {
            return new WidgetLoader(mContext, mNavigationItemAsset, mDashboardWidgetAsset.getNavigationGroupId(), includeNavItemCounts());
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_WIDGET && data instanceof WidgetLoader.Data) {
            WidgetLoader.Data widgetData = (WidgetLoader.Data) data;

            Debug.v("navigation items: %s", widgetData.navigationItemAssets);

            if (widgetData.refreshViews && mWidgetAdapter != null) {
                mWidgetAdapter.setNavigationItemAssets(widgetData.navigationItemAssets);
            }
            // A widget without items is hidden.
            if (mView != null) {
                mView.setVisibility(widgetData.navigationItemAssets == null || widgetData.navigationItemAssets.isEmpty() ? View.GONE : View.VISIBLE);
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    /**
     * Shows the widget's name in the header and sets up the recycler_view, if the view has them.
     */
    protected void setupView() {
        Debug.v();

        if (mView == null) {
            return;
        }

        TextView title = mView.findViewById(R.id.title);
        if (title != null) {
            title.setText(mDashboardWidgetAsset.getName());
        }

        mRecyclerView = mView.findViewById(R.id.recycler_view);
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            if (mWidgetAdapter != null) {
                mRecyclerView.setAdapter(mWidgetAdapter);
            }
        }
    }
}
