/*
 * Common base for the app's fragments. onCreate caches the context, fragment managers,
 * LoaderManager, a Handler and the NavigationItemAsset from the arguments. It also creates a local
 * broadcast receiver that is registered in onResume and unregistered in onPause; the receiver
 * calls syncContentCompleted when a sync finishes. The class supplies fallback loader callbacks,
 * handles the talk-to-an-expert menu item, and tracks connectivity callbacks so onDestroy can
 * unregister any left. Subclasses implement updateView, and mContext must be a BaseActivity.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.NetworkConnectivityNotification;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks
{
    /**
     * Holds every callback still registered through registerForNetworkCallbacks, so onDestroy can
     * unregister them.
     */
    private final ArrayList<ConnectivityManager.NetworkCallback> mNetworkCallbacks = new ArrayList<>();
    protected LoaderManager mLoaderManager;
    public static final String KEY_ID = "key_id";
    /**
     * Created in onCreate, so it posts to that thread's looper; NetworkConnectivityCallback uses
     * it to deliver status changes.
     */
    protected Handler mHandler;
    protected FragmentManager mChildFragmentManager;
    /**
     * Set to the hosting activity in onCreate; later casts to Activity and BaseActivity depend on
     * that.
     */
    public Context mContext;
    public FragmentManager mFragmentManager;
    protected NavigationItemAsset mNavigationItemAsset;
    protected String mTitle;
    protected View mView;

    private BroadcastReceiver mBroadcastReceiver;

    private void unregisterForNetworkCallbacks()
    {
        Debug.v();

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null && mNetworkCallbacks.size() > 0)
        {
            for (ConnectivityManager.NetworkCallback networkCallback : mNetworkCallbacks)
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    public NavigationItemAsset getNavigationItemAsset()
    {
        return mNavigationItemAsset;
    }

    public String getToolbarTitle()
    {
        return mTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Without this, onOptionsItemSelected would never receive the talk-to-an-expert item.
        setHasOptionsMenu(true);

        mContext = getActivity();
        mFragmentManager = getParentFragmentManager();
        mChildFragmentManager = getChildFragmentManager();
        mLoaderManager = LoaderManager.getInstance(this);
        mHandler = new Handler();

        Bundle args = getArguments();
        if (args != null)
        {
            // Stays null when there are no arguments or no item under this key.
            mNavigationItemAsset = args.getParcelable("key_navigation_item_asset");
        }

        Debug.v("navigationItem: %s", mNavigationItemAsset);

        mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Debug.v("Broadcast received: %s", intent);

                // Intents with any other action are ignored.
                if ("com.qualadex.realestate.SYNC_CONTENT_COMPLETED".equals(intent.getAction()))
                {
                    Debug.v();

                    syncContentCompleted();
                }
            }
        };
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args)
    {
        Debug.v(loaderId);

        // Fallback for ids a subclass does not handle: a bare Loader that produces no data of its
        // own.
        return new Loader<>(mContext);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Debug.v();

        // Unregisters whatever callbacks are still in the list when the fragment is destroyed.
        unregisterForNetworkCallbacks();
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data)
    {
        Debug.v(loader);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader)
    {
        Debug.v();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        Debug.v(item);

        switch (item.getItemId())
        {
            case R.id.action_talk_to_an_expert:

                // Builds and starts a support email intent from the hosting activity.
                new Utils.SupportEmailIntentBuilder((Activity) mContext).startIntent();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Debug.v();

        // Unregister since the activity is paused.
        if (mBroadcastReceiver != null)
        {
            Debug.v("Unregistering receiver");

            // Paired with the registration in onResume, so sync broadcasts reach only a resumed
            // fragment.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Debug.v();

        // Register to receive messages.
        if (mBroadcastReceiver != null)
        {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.qualadex.realestate.SYNC_CONTENT_COMPLETED");

            Debug.v("Registering receiver");

            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
        }

        ((BaseActivity) mContext).hideToolbar(false);
    }

    @Nullable
    ConnectivityManager.NetworkCallback registerForNetworkCallbacks(@NonNull NetworkConnectivityNotification networkConnectivityNotification)
    {
        Debug.v();

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        ConnectivityManager.NetworkCallback networkCallback = null;

        if (connectivityManager != null)
        {
            // The callback keeps this fragment so it can post notifications through mHandler.
            networkCallback = new NetworkConnectivityCallback(this, networkConnectivityNotification);

            // Built with no extra settings, so the request uses the builder's default
            // capabilities.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();

            // Register the callback and add it to the list.
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            mNetworkCallbacks.add(networkCallback);
        }

        // Null when no connectivity service is available; otherwise pass it to
        // unregisterForNetworkCallbacks to stop it early.
        return networkCallback;
    }

    public void setFragment(@NonNull NavigationItemAsset navigationItem)
    {
        Debug.v();

        FragmentFactory.setFragment((Activity) mContext, navigationItem);
    }

    public void setToolbarTitle(@Nullable String title)
    {
        mTitle = title;

        // The title is always stored, but it is pushed to the activity toolbar only outside
        // HomeWidgetActivity.
        boolean isHomeActivity = mContext instanceof HomeWidgetActivity;

        Debug.v("isHomeActivity: %b, title: %s", isHomeActivity, mTitle);

        if (!isHomeActivity)
        {
            ((BaseActivity) mContext).setToolbarTitle(mTitle);
        }
    }

    public void syncContentCompleted()
    {
        Debug.v();

        // Fragments and subclasses can override.
    }

    /**
     * Subclasses call this with a loader id once their data is ready.
     */
    public abstract void updateView(int status);

    void unregisterForNetworkCallbacks(@NonNull ConnectivityManager.NetworkCallback networkCallback)
    {
        Debug.v();

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            // Removing the callback from the list first keeps onDestroy from unregistering it a
            // second time, which ConnectivityManager rejects.
            mNetworkCallbacks.remove(networkCallback);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }
}
