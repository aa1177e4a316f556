/*
 * Hosts a ViewPager2 whose adapter a subclass supplies, with an optional TabLayout kept in step
 * with it, and remembers the selected page across recreation. onCreate restores the saved index,
 * sets up the pager and its page callback, installs the adapter from setupAdapter and then calls
 * setupTabLayout, which attaches a TabLayoutMediator and a selection listener. Every tab restyle
 * goes through updateTabView, which reads titles, drawables and custom views from the same
 * adapter, so mAdapter must be set before any tab is styled. setTabIcons restyles every tab at
 * once from mCurrentIndex.
 */
package com.qualadex.android.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * A {@link BaseActivity} for pager items.
 */
public abstract class BasePagerActivity extends BaseActivity {

    /**
     * The transparency value for a selected tab.
     */
    public static final float TAB_SELECTED_ALPHA = 1f;

    /**
     * The transparency value for a unselected tab.
     */
    public static final float TAB_UNSELECTED_ALPHA = 0.4f;

    /**
     * Bundle key under which mCurrentIndex is kept in the saved instance state.
     */
    private static final String KEY_CURRENT_INDEX = "key_current_index";
    /**
     * Pages kept alive on each side of the visible page unless a subclass overrides
     * getOffscreenPageLimit.
     */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;

    protected ViewPager2 mPager;
    protected TabLayout mTabLayout;
    protected BasePagerAdapter mAdapter;
    /**
     * Index of the page last selected: 0 on a fresh start, restored from saved state in onCreate,
     * then updated by the page callback and used by setTabIcons to pick the selected tab.
     */
    protected int mCurrentIndex;

    /**
     * Configures a tab.
     *
     * @param tab The tab.
     * @param position The position of the {@link TabLayout.Tab}.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        // Passed to TabLayoutMediator as its tab configuration strategy, so it is called once for
        // each tab the mediator creates.
        applyTabConfiguration(tab, position);
    }

    private static void applyTabConfiguration(TabLayout.Tab tab, int position) {
    }

    /**
     * Called once in onCreate, after the page callback is registered and before the tab layout is
     * set up; the result becomes both the pager adapter and the source of tab titles, drawables
     * and custom views.
     */
    public abstract BasePagerAdapter setupAdapter();

    /**
     * Updates the tab layout.
     */
    protected void setupTabLayout() {
        Debug.v();

        // When the layout has no tab layout, the pager runs without tabs and no listener is added.
        if (mTabLayout != null) {
            // attach builds one tab per adapter item and keeps tab and page selection linked; it
            // needs the pager to have its adapter already, which onCreate ensures by setting it
            // first.
            final TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mPager, BasePagerActivity::configureTab);
            mediator.attach();

            // Restyling both the newly selected and the newly unselected tab keeps exactly one tab
            // in the active style.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Debug.v();
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Debug.v();
                    updateTabView(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Debug.v();
                    updateTabView(tab, false);
                }
            });
        }
    }

    /**
     * Needs a non-null mTabLayout. With 3 tabs and mCurrentIndex 2, tab 2 is selected and styled
     * active while tabs 0 and 1 are styled inactive.
     */
    protected void setTabIcons() {
        Debug.v();

        int tabCount = mTabLayout.getTabCount();
        Debug.v("tabs: %d", tabCount);

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            if (tab != null) {
                final boolean selected = (mCurrentIndex == i);

                if (selected) {
                    tab.select();
                }

                updateTabView(tab, selected);
            }
        }
    }

    protected int getOffscreenPageLimit() {
        return DEFAULT_OFFSCREEN_PAGES;
    }

    /**
     * Colour for tab text and icons; the special navigation destinations in updateTabView replace
     * it.
     */
    protected int getTabColorResourceId() {
        return R.color.text_primary;
    }

    /**
     * Runs after mCurrentIndex already holds the new position.
     */
    protected void onPageSelectedBehavior(int position) {
        // Overridden by subclass as needed.
    }

    /**
     * Updates the tab view with selected or unselected styles.
     *
     * @param tab The tab to update.
     * @param active {@code true} if the tab is active (selected).
     */
    void updateTabView(@Nullable TabLayout.Tab tab, boolean active) {
        Debug.v();

        if (tab == null) {
            return;
        }

        final int position = tab.getPosition();

        // Tabs past the adapter's item count are left alone, e.g. a tab at position 3 when the
        // adapter has 3 items.
        if (position >= mAdapter.getItemCount()) {
            return;
        }

        Debug.v("position: %d, active: %b", position, active);

        // The custom view is created once per tab from the adapter; later calls restyle the same
        // view.
        if (tab.getCustomView() == null) {
            tab.setCustomView(mAdapter.getTabCustomView());
        }

        final View icon = tab.getCustomView();

        if (icon != null) {
            // Determine the color and alpha value for the icon and text based on the state
            int iconColorResourceId = getTabColorResourceId();
            // This alpha applies only to the icon; the title's alpha is set separately from the
            // active flag below.
            float alpha = active ? TAB_SELECTED_ALPHA : TAB_UNSELECTED_ALPHA;

            // If the menu item requires special coloring, apply it
            NavigationItemAsset navigationItemAsset = (NavigationItemAsset) tab.getTag();

            // The tag must be a NavigationItemAsset or the cast above fails. For these three
            // destinations the icon always uses the accent colour at full alpha, selected or not,
            // while the title still dims when inactive.
            if (navigationItemAsset != null) {
                switch (navigationItemAsset.getNavigationDestination()) {
                    case "upgrade":
                    case "upgrade_subscription":
                    case "cross_sells":
                        iconColorResourceId = R.color.accent_four;
                        alpha = TAB_SELECTED_ALPHA;
                        break;
                }
            }

            // Determine the color for the icon and text
            final int color = ContextCompat.getColor(mContext, iconColorResourceId);

            final String title = mAdapter.getTabTitle(position, active);
            final TextView textView = icon.findViewById(R.id.title);
            final ImageView imageView = icon.findViewById(R.id.icon);

            if (textView != null) {
                if (active) {
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    // The title's content description carries the selection state, "1" when active
                    // and "0" when not.
                    textView.setContentDescription("1");
                    textView.setAlpha(TAB_SELECTED_ALPHA);
                } else {
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    textView.setContentDescription("0");
                    textView.setAlpha(TAB_UNSELECTED_ALPHA);
                }

                textView.setText(title);
                textView.setTextColor(color);
                textView.setVisibility(View.VISIBLE);
            }

            if (imageView != null) {
                final Drawable drawable = mAdapter.getTabDrawable(position, active);

                if (drawable != null) {
                    // mutate gives this drawable its own state, so the colour filter does not
                    // spread to other drawables loaded from the same resource.
                    drawable.mutate();
                    // SRC_ATOP paints the colour over the drawable's opaque pixels, keeping its
                    // shape.
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                    imageView.setBackground(drawable);
                    imageView.setAlpha(alpha);
                }
            }

            icon.setContentDescription("tab(" + title + ")");
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // If there is no saved instance state, then we are starting from fresh. Otherwise, restore
        // state.
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent.
            mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
        }

        // Setup view pager
        mPager = findViewById(R.id.view_pager);

        mPager.setOffscreenPageLimit(getOffscreenPageLimit());
        // Recording the position here is what lets onSaveInstanceState store the current page.
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Debug.v(position);
                mCurrentIndex = position;
                onPageSelectedBehavior(position);
            }
        });

        // Set up the adapter for the pager
        mAdapter = setupAdapter();
        mPager.setAdapter(mAdapter);

        // Update the tab layout
        mTabLayout = findViewById(R.id.tab_layout);
        // Runs after setAdapter because the mediator attached there needs the pager's adapter.
        setupTabLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Debug.v();

        outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);

        super.onSaveInstanceState(outState);
    }
}
