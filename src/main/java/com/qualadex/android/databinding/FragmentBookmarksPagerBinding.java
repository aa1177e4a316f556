/*
 * Gives typed access to the fragment_bookmarks_pager layout: a ConstraintLayout root holding a
 * TabLayout and a ViewPager2. The inflate overloads inflate the layout, may attach it, and call
 * bind, which looks up both children and builds the binding. If either child is missing, bind logs
 * the first missing id and throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentBookmarksPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentBookmarksPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarksPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarksPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams for the root, while attaching is done separately.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_bookmarks_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarksPagerBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing breaks out and is reported.
        int id;
        missingId:
        {
            // id is set before each lookup, so a break leaves the failing one. If tab_layout is
            // missing, view_pager is never checked.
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

            // The root is cast only after both lookups succeed. A root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new FragmentBookmarksPagerBinding((ConstraintLayout) rootView, tabLayout, viewPager);
        }
        // Reached only through a break. The id is turned into its resource name, which is passed
        // to ErrorLogger.log and then used for the thrown NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
