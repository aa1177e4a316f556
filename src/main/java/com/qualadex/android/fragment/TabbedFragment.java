package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentTabbedContainerBinding;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * One bottom-navigation tab of the home screen. It shows the fragment FragmentFactory builds for
 * its navigation item in its own container, with its own child back stack, so the back button
 * first walks back inside the tab.
 */
public class TabbedFragment extends BaseFragment
{
    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset)
    {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        TabbedFragment fragment = new TabbedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every push and pop of the tab's child back stack: the tab takes over the title of
     * the fragment now on top.
     */
    static void handleBackStackChanged(@NonNull TabbedFragment fragment)
    {
        Fragment top = fragment.mChildFragmentManager.findFragmentById(R.id.container);
        Debug.v("backStackEntryCount: %d, top: %s", fragment.mChildFragmentManager.getBackStackEntryCount(), top);

        if (top instanceof BaseFragment)
        {
            fragment.setToolbarTitle(((BaseFragment) top).getToolbarTitle());
        }
    }

    /**
     * Pops the tab's child back stack.
     *
     * @return false when the tab is at its root fragment, so the activity handles back itself.
     */
    public boolean navigateBack()
    {
        if (mChildFragmentManager != null && mChildFragmentManager.getBackStackEntryCount() > 0)
        {
            mChildFragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
        Debug.v(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mChildFragmentManager.addOnBackStackChangedListener(new TabbedFragmentBackStackListener(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The root FrameLayout is the child container itself (id container).
        mView = FragmentTabbedContainerBinding.inflate(inflater, container, false).getRoot();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A restored tab keeps the child fragments the child manager restored.
        if (mChildFragmentManager.findFragmentById(R.id.container) == null && mNavigationItemAsset != null)
        {
            Fragment fragment = FragmentFactory.getFragment(mContext, mNavigationItemAsset);
            Debug.v("root: %s", fragment);

            if (fragment != null)
            {
                mChildFragmentManager.beginTransaction()
                        .add(R.id.container, fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void updateView(int status)
    {
        Debug.v(status);
    }
}
