/*
 * Gives typed access to the fragment_asset_tray layout, whose ConstraintLayout root holds a
 * divider, an icon, a TabLayout and a ViewPager2. The inflate overloads inflate the layout, may
 * attach it, and then call bind. bind looks up each child and builds the binding through the
 * private constructor, or reports the first id it could not find.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentAssetTrayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView tabBarIcon;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentAssetTrayBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                                     @NonNull ImageView tabBarIcon,
                                     @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.divider = divider;
        this.tabBarIcon = tabBarIcon;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetTrayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAssetTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams for the root, but attaching is left to addView below. A
        // true attachToParent with a null parent throws at that call.
        View root = inflater.inflate(R.layout.fragment_asset_tray, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a failure leaves the root already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentAssetTrayBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing breaks out and is reported.
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it names the failing one. If
            // tab_layout is missing, for example, divider and tab_bar_icon pass and id stays
            // R.id.tab_layout.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tab_bar_icon;
            ImageView tabBarIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabBarIcon == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A root that is not a
            // ConstraintLayout throws ClassCastException here, not on the missing-id path.
            return new FragmentAssetTrayBinding((ConstraintLayout) rootView, divider, tabBarIcon, tabLayout, viewPager);
        }
        // Reached only through a break. The id is turned into its resource name for the logged and
        // thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
