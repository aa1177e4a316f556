package com.qualadex.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.qualadex.android.model.PreferredPOConfig;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subscription helpers: the base plan and trial of a store subscription and their texts, the
 * user's current and preferred subscriptions, and the screens where the user manages a
 * subscription (Google Play's, or the product's web page for web purchases).
 */
public final class SubscriptionHelper {

    private static final String SUBSCRIPTION = "Subscription";

    /**
     * An ISO 8601 period as Play Billing gives them, e.g. "P1M", "P1Y", "P1W", "P3D".
     */
    private static final Pattern PERIOD = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    private SubscriptionHelper() {
    }

    /**
     * The pricing phases of a subscription product: the recurring (or prepaid) phase of its base
     * plan and the first free phase (trial) among the offers the user may take. Either is null
     * when the product, not yet loaded, or the offers have none.
     */
    public static class Details {

        @Nullable
        public final ProductDetails.PricingPhase basePlanPricingPhase;

        @Nullable
        public final ProductDetails.PricingPhase trialPricingPhase;

        public Details(@Nullable ProductDetails productDetails) {
            ProductDetails.PricingPhase base = null;
            ProductDetails.PricingPhase trial = null;
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails == null ? null : productDetails.getSubscriptionOfferDetails();
            if (offers != null) {
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                        if (phase.getPriceAmountMicros() == 0) {
                            trial = trial == null ? phase : trial;
                        } else if (offer.getOfferId() == null && phase.getRecurrenceMode() != ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                            base = phase;
                        }
                    }
                }
            }
            basePlanPricingPhase = base;
            trialPricingPhase = trial;
        }

        @NonNull
        @Override
        public String toString() {
            return "Details{basePlan=" + describe(basePlanPricingPhase) + ", trial=" + describe(trialPricingPhase) + '}';
        }

        private static String describe(@Nullable ProductDetails.PricingPhase phase) {
            return phase == null ? null : phase.getFormattedPrice() + "/" + phase.getBillingPeriod() + "x" + phase.getBillingCycleCount();
        }
    }

    /**
     * @return The years, months, weeks and days of the phase's billing period, all 0 when it
     * cannot be read.
     */
    private static int[] parsePeriod(@NonNull ProductDetails.PricingPhase phase) {
        int[] parts = new int[4];
        Matcher matcher = PERIOD.matcher(phase.getBillingPeriod() == null ? "" : phase.getBillingPeriod());
        if (matcher.matches()) {
            for (int i = 0; i < parts.length; i++) {
                parts[i] = matcher.group(i + 1) == null ? 0 : Integer.parseInt(matcher.group(i + 1));
            }
        }
        return parts;
    }

    /**
     * @return The length of the phase in days (a month counts 30, a year 365) times its cycles,
     * e.g. 7 for a "P1W" trial.
     */
    public static int getTrialDays(@NonNull ProductDetails.PricingPhase trialPricingPhase) {
        int[] period = parsePeriod(trialPricingPhase);
        int days = period[0] * 365 + period[1] * 30 + period[2] * 7 + period[3];
        return days * Math.max(1, trialPricingPhase.getBillingCycleCount());
    }

    /**
     * @return Whether the phase is paid once and does not renew (a prepaid plan).
     */
    public static boolean isNonRenewingSubscription(@Nullable ProductDetails.PricingPhase pricingPhase) {
        return pricingPhase != null && pricingPhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.NON_RECURRING;
    }

    /**
     * @param includeCount True for the period with its count ("1 month", "3 months"), false for
     *                     the unit alone when the count is 1 ("month", but "3 months").
     * @return The billing period as text, or null when it cannot be read.
     */
    @Nullable
    public static String getSubscriptionPeriod(@NonNull Context context, @Nullable ProductDetails.PricingPhase pricingPhase, boolean includeCount) {
        if (pricingPhase == null) {
            return null;
        }
        int[] period = parsePeriod(pricingPhase);
        int count;
        int unitResId;
        int pluralsResId;
        if (period[0] > 0) {
            count = period[0];
            unitResId = R.string.year;
            pluralsResId = R.plurals.subscription_period_years;
        } else if (period[1] > 0) {
            count = period[1];
            unitResId = R.string.month;
            pluralsResId = R.plurals.subscription_period_months;
        } else if (period[2] > 0 || period[3] > 0 && period[3] % 7 == 0) {
            count = period[2] + period[3] / 7;
            unitResId = R.string.week;
            pluralsResId = R.plurals.subscription_period_weeks;
        } else if (period[3] > 0) {
            count = period[3];
            unitResId = R.string.day;
            pluralsResId = R.plurals.subscription_period_days;
        } else {
            return null;
        }
        return !includeCount && count == 1 ? context.getString(unitResId) : context.getResources().getQuantityString(pluralsResId, count, count);
    }

    /**
     * @return The base plan's price per period, e.g. "$9.99 per month", or null without a base
     * plan.
     */
    @Nullable
    public static String getSubscriptionPeriodText(@NonNull Context context, @NonNull Details details) {
        String period = getSubscriptionPeriod(context, details.basePlanPricingPhase, false);
        return period == null ? null : context.getString(R.string.subscription_x_per_y, details.basePlanPricingPhase.getFormattedPrice(), period);
    }

    /**
     * @param alternate True for the wording of the alternate (A/B test) upgrade screen.
     * @return The trial and what follows it, e.g. "Free for 1 week, then $9.99 per month", or
     * null without a trial.
     */
    @Nullable
    public static String getSubscriptionTrialPeriodText(@NonNull Context context, @NonNull Details details, boolean alternate) {
        String trial = getSubscriptionPeriod(context, details.trialPricingPhase, true);
        if (trial == null) {
            return null;
        }
        String period = getSubscriptionPeriod(context, details.basePlanPricingPhase, false);
        if (period == null) {
            return context.getString(R.string.subscription_free_for_x, trial);
        }
        return context.getString(alternate ? R.string.subscription_free_for_x_then_y_per_z_alt : R.string.subscription_free_for_x_then_y_per_z,
                trial, details.basePlanPricingPhase.getFormattedPrice(), period);
    }

    /**
     * @return "Expires" and the receipt's expiry date, or null for a receipt that does not expire.
     */
    @Nullable
    public static String getExpiresAtString(@NonNull Context context, @NonNull PurchaseReceiptAsset purchaseReceipt) {
        return purchaseReceipt.getExpiresAt() == 0 ? null : context.getString(R.string.subscription_expires_x,
                DateUtils.formatDateTime(context, purchaseReceipt.getExpiresAt(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    /**
     * @return The highest store subscription the user owns now, the one a new subscription
     * replaces, or null.
     */
    @Nullable
    public static PurchaseOrderAsset getCurrentlySubscribedPurchaseOrder(@NonNull Context context) {
        ArrayList<PurchaseOrderAsset> owned = AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), SUBSCRIPTION,
                false, false, false, true, false);
        Debug.v("owned subscriptions: %d", owned.size());
        return owned.isEmpty() ? null : owned.get(owned.size() - 1);
    }

    /**
     * @return The subscription to offer the user: the one the product var preferred_po_default
     * names; null when it names none, so the callers open the base upgrade screen.
     */
    @Nullable
    public static PurchaseOrderAsset getPreferredPurchaseOrderAsset(@NonNull Context context, @NonNull UserAsset userAsset) {
        PurchaseOrderAsset preferred = null;
        try {
            PreferredPOConfig config = new Gson().fromJson(AssetHelper.loadProductVar(context, context.getString(R.string.preferred_po_default), null),
                    PreferredPOConfig.class);
            if (config != null && config.purchase_order_id != 0) {
                preferred = AssetHelper.loadPurchaseOrder(context.getContentResolver(), config.purchase_order_id);
            }
        } catch (RuntimeException e) {
            Debug.v(e);
        }
        Debug.v("user: %d, preferred: %s", userAsset.getId(), preferred == null ? null : preferred.getId());
        return preferred;
    }

    /**
     * Opens the screen where the user manages the subscription of the Google product: Google
     * Play's, or the product's web page when the product is not known.
     */
    public static void openManageSubscriptionScreen(@NonNull Context context, @Nullable String googleProductId) {
        if (TextUtils.isEmpty(googleProductId)) {
            openManageSubscriptionWebScreen(context, context.getString(R.string.value_profile));
        } else {
            openManageSubscriptionGooglePlayScreen(context, googleProductId);
        }
    }

    /**
     * Opens Google Play's subscription screen for the product, or the list of all the user's
     * subscriptions without one.
     */
    public static void openManageSubscriptionGooglePlayScreen(@NonNull Context context, @Nullable String googleProductId) {
        Uri.Builder uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon();
        if (!TextUtils.isEmpty(googleProductId)) {
            uri.appendQueryParameter("sku", googleProductId).appendQueryParameter("package", context.getPackageName());
        }
        Debug.v("uri: %s", uri);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Debug.v(e);
        }
    }

    /**
     * Opens the product var manage_subscription_url, where web purchases are managed, if the
     * product has one.
     *
     * @param source The screen it is opened from, for analytics.
     */
    public static void openManageSubscriptionWebScreen(@NonNull Context context, @Nullable String source) {
        String url = AssetHelper.loadProductVar(context, context.getString(R.string.manage_subscription_url), null);
        Debug.v("url: %s", url);
        if (!TextUtils.isEmpty(url)) {
            Utils.openUrlInCustomTabs(context, url, source);
        }
    }
}
