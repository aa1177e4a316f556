/*
 * Click handler that binds a base layout, a Context and one navigation item asset; each click
 * passes all three, with the clicked view, to CustomBaseLayout.onNavigationItemClick.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

public final class CustomBaseNavigationClickListener implements View.OnClickListener {
    public final CustomBaseLayout customBaseLayout;
    public final Context context;
    /**
     * Fixed for each instance, so each navigation entry gets its own listener.
     */
    public final NavigationItemAsset navigationItemAsset;

    public CustomBaseNavigationClickListener(CustomBaseLayout customBaseLayout, Context context, NavigationItemAsset navigationItemAsset) {
        this.customBaseLayout = customBaseLayout;
        this.context = context;
        this.navigationItemAsset = navigationItemAsset;
    }

    @Override
    public final void onClick(View view) {
        CustomBaseLayout.onNavigationItemClick(this.customBaseLayout, this.context, this.navigationItemAsset, view);
    }
}
