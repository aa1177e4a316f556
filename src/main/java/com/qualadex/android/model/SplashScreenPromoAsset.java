package com.qualadex.android.model;

import androidx.annotation.NonNull;

/**
 * A promotion the splash screen shows, one entry of the product var splash_screen_promo: its
 * picture (an attachment), the ISO 8601 dates between which it runs and whether only free users
 * see it.
 */
public class SplashScreenPromoAsset {

    public int attachment_id;

    public String start_date;

    public String end_date;

    public boolean free_users_only;

    @NonNull
    @Override
    public String toString() {
        return "SplashScreenPromoAsset{" +
                "attachment_id=" + attachment_id +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", free_users_only=" + free_users_only +
                '}';
    }
}
