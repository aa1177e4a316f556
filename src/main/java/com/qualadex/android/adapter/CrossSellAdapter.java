/*
 * Feeds a ViewPager with one page per cross-sell asset, each showing the asset's promotional image
 * loaded by Picasso at the screen's width. updateCrossSells swaps in a new list, and because every
 * page reports POSITION_NONE, the pager rebuilds all pages after each swap. Each page's key object
 * is its own view, which lets destroyItem remove it directly.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.CrossSellAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CrossSellAdapter extends PagerAdapter {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Starts empty, so the pager shows no pages before the first update.
     */
    private ArrayList<CrossSellAsset> mCrossSellAssets = new ArrayList<>();

    public CrossSellAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mCrossSellAssets.size();
    }

    /**
     * Updates the {@link ArrayList} of {@link CrossSellAsset} for this adapter.
     *
     * @param crossSellAssets {@link ArrayList} of {@link CrossSellAsset} to replace the current
     */
    public void updateCrossSells(@NonNull ArrayList<CrossSellAsset> crossSellAssets) {
        Debug.v();
        // Keeps the caller's list itself, so later changes to that list show after the next
        // notify.
        mCrossSellAssets = crossSellAssets;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        Debug.v();
        CrossSellAsset crossSellAsset = mCrossSellAssets.get(position);
        View view = mLayoutInflater.inflate(R.layout.cross_sell_view, collection, false);
        ImageView imageView = view.findViewById(R.id.promo_image);
        // Drops any pending image load and clears the image before an optional new load; with an
        // empty or null URL the image is left blank.
        Picasso.get().cancelRequest(imageView);
        imageView.setImageDrawable(null);

        String imageUrl = crossSellAsset.getAppPromotionalImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String promoImage = Utils.getImagePathWithUrlAsDefault(mContext, imageUrl);
            // A target height of 0 keeps the image's aspect ratio, so a 1080 px wide screen scales
            // the image to 1080 px wide.
            Picasso.get().load(promoImage)
                    .resize(mContext.getResources().getDisplayMetrics().widthPixels, 0)
                    .into(imageView);
        }
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object object) {
        collection.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as stale, making notifyDataSetChanged destroy and recreate all pages.
        return POSITION_NONE;
    }

    public CrossSellAsset getCrossSellAssetAtPosition(int position) {
        Debug.v();
        // ArrayList.get throws for a position outside the current list.
        return mCrossSellAssets.get(position);
    }
}
