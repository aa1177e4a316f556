/*
 * Decides whether a time-limited welcome offer tied to one purchase order should be shown, and
 * opens its upgrade screen. A JSON config string is parsed into Config and kept only when
 * purchase_order_id is positive. The offer window starts at a per-user time that
 * setWelcomeOfferStartTime writes to default SharedPreferences, and it lasts config.hours. The
 * display check returns the config only while time remains, no active receipt exists for that
 * order, and the upgrade status permits an upgrade.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WelcomeOfferUpgradeScreenHelper {

    /**
     * Per-user key whose %1$s is filled with the int user id; for example, user 42 gives
     * shared_prefs_welcome_offer_upgrade_screen_user_42.
     */
    private static final String SHARED_PREFS_WELCOME_OFFER_UPGRADE_SCREEN_USER_X = "shared_prefs_welcome_offer_upgrade_screen_user_%1$s";

    /**
     * Overloads without a config fetch it through getConfig, and those without a userId use the
     * active user; all of them delegate to the four-argument version.
     */
    @Nullable
    public static Config displayWelcomeOfferUpgradeScreenConfig(@NonNull Context context) {
        Debug.v();
        return displayWelcomeOfferUpgradeScreenConfig(context, getConfig(context), UserHelper.getActiveUser(context));
    }

    @Nullable
    public static Config displayWelcomeOfferUpgradeScreenConfig(@NonNull Context context, int userId) {
        Debug.v();
        return displayWelcomeOfferUpgradeScreenConfig(context, getConfig(context), userId);
    }

    @Nullable
    @VisibleForTesting
    public static Config displayWelcomeOfferUpgradeScreenConfig(@NonNull Context context, @Nullable Config config) {
        Debug.v();
        return displayWelcomeOfferUpgradeScreenConfig(context, config, UserHelper.getActiveUser(context));
    }

    @Nullable
    @VisibleForTesting
    public static Config displayWelcomeOfferUpgradeScreenConfig(@NonNull Context context, @Nullable Config config, int userId) {
        Debug.v();

        if (config != null) {

            //retrieve offer start time for the user
            config.offerStartTimeMillis = PreferenceManager.getDefaultSharedPreferences(context).getLong(String.format(Locale.getDefault(), SHARED_PREFS_WELCOME_OFFER_UPGRADE_SCREEN_USER_X, userId), 0L);

            //inside welcome offer window?
            if (getRemainingTime(config) > 0) {

                //check for purchase receipt
                PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptActive(context, config.purchase_order_id);
                Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);
                // An active receipt for the offer's purchase order suppresses the screen.
                if (purchaseReceiptAsset == null) {

                    //no purchase found, check whether an upgrade is available
                    UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);
                    Debug.v("upgradeStatus: %s", upgradeStatus.status);
                    if (!UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status) &&
                            !UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(upgradeStatus.status)) {
                        return config;
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    public static Config getConfig(@NonNull Context context) {
        Debug.v();
        return getConfig(context, ApptimizeHelper.getWelcomeOfferUpgradeScreenConfig(context));
    }

    /**
     * Gson maps JSON keys to field names such as purchase_order_id. Missing keys keep their
     * defaults, and a missing or non-positive id discards the config; for example,
     * {"purchase_order_id":0} returns null.
     */
    @Nullable
    public static Config getConfig(@NonNull Context context, @Nullable String configJson) {
        Debug.v();
        Config config = null;

        //parse config, drop it without a valid purchase order ID
        if (configJson != null) {
            config = new Gson().fromJson(configJson, Config.class);
            if (config.purchase_order_id <= 0) {
                config = null;
            }
        }

        //end with config
        Debug.v("config: %s", config);
        return config;
    }

    /**
     * The window ends at start plus hours, and the result is clamped at zero. For example, with
     * start 1,000,000 ms, hours 2 (7,200,000 ms) and now 5,000,000, the result is 8,200,000 −
     * 5,000,000 = 3,200,000 ms. With no stored start the default 0 puts the end just after the
     * epoch, so the result is 0.
     */
    public static long getRemainingTime(@NonNull Config config) {
        return Math.max(0L, (config.offerStartTimeMillis + TimeUnit.HOURS.toMillis(config.hours)) - System.currentTimeMillis());
    }

    /**
     * Returns the current config only when it targets this purchase order, without checking the
     * time window or receipts.
     */
    @Nullable
    public static Config isWelcomeOfferPurchaseOrder(@NonNull Context context, int purchaseOrderId) {
        Debug.v("purchaseOrderId: %d", purchaseOrderId);

        Config config = getConfig(context);
        return ((config != null) && (config.purchase_order_id == purchaseOrderId)) ? config : null;
    }

    /**
     * FragmentFactory needs an Activity, so any other context, or a missing config, does nothing.
     */
    public static void openUpgradeScreen(@NonNull Context context) {
        Debug.v();

        //context
        if (context instanceof Activity) {

            //config
            Config config = getConfig(context);
            if (config != null) {

                //navigate to purchase order
                openUpgradeScreen(context, config);
            }
        }
    }

    public static void openUpgradeScreen(@NonNull Context context, @NonNull Config config) {
        Debug.v();

        //context
        if (context instanceof Activity) {

            //check purchase order
            PurchaseOrderAsset purchaseOrder = AssetHelper.loadPurchaseOrder(context.getContentResolver(), config.purchase_order_id);
            // The screen opens only when the purchase order exists locally, and that order is
            // passed to the fragment in the extra bundle.
            if (purchaseOrder != null) {

                //navigate to upgrade screen
                NavigationItemAsset navigationItem = new NavigationItemAsset();
                navigationItem.setNavigationDestination("purchase_order");
                navigationItem.setResourceId(config.purchase_order_id);
                navigationItem.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
                navigationItem.getExtraBundle().putParcelable("key_extra_bundle_asset", purchaseOrder);
                FragmentFactory.setFragment((Activity) context, navigationItem);
                Debug.v("Starting upgrade screen");
            }
        }
    }

    /**
     * Written under the active user's key with apply, which saves asynchronously; the display
     * check reads the value back for each user.
     */
    public static void setWelcomeOfferStartTime(@NonNull Context context, long offerStartTimeMillis) {
        Debug.v();

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(String.format(Locale.getDefault(), SHARED_PREFS_WELCOME_OFFER_UPGRADE_SCREEN_USER_X, UserHelper.getActiveUser(context)), offerStartTimeMillis)
                .apply();
    }

    /**
     * Gson target for the offer config. The display check overwrites offerStartTimeMillis from
     * preferences, whatever the JSON held.
     */
    @SuppressWarnings("unused")
    public static class Config {

        public int purchase_order_id;
        public int attachment;
        public String slideLine1Text;
        public String slideLine2Text;
        public String titleText;
        public String footerText;
        public String bannerText;
        public long offerStartTimeMillis;
        /**
         * Length of the offer window in hours; a value of 0 gives an empty window, so
         * getRemainingTime returns 0.
         */
        public int hours;

        @Override
        @NonNull
        public String toString() {
            return "Config{" +
                    "purchase_order_id=" + purchase_order_id +
                    ", attachment=" + attachment +
                    ", slideLine1Text='" + slideLine1Text + '\'' +
                    ", slideLine2Text='" + slideLine2Text + '\'' +
                    ", titleText='" + titleText + '\'' +
                    ", footerText='" + footerText + '\'' +
                    ", bannerText='" + bannerText + '\'' +
                    ", hours=" + hours +
                    '}';
        }
    }
}
