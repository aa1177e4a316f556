package com.qualadex.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The free-question rate limit. While the product var rate_limit_enabled is on, a user may answer
 * rate_limit_credits practice questions in each cycle of rate_limit_cycle_days days; cycles are
 * counted in whole UTC days from the day the account was created. Each answer (flashcard state)
 * given in the current cycle uses one credit.
 */
public class RateLimitHelper {

    private static RateLimitHelper sInstance;

    private final Context mContext;

    private UserAsset mUserAsset;

    /**
     * The credits last read, so a drop can be told to the listeners; -1 before the first read.
     */
    private int mLastCredits = -1;

    private RateLimitHelper(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized RateLimitHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new RateLimitHelper(context);
        }
        return sInstance;
    }

    /**
     * Marks the categories of a practice-question destination as playable while credits remain;
     * without credits only those in a bought premium purchase order stay playable.
     */
    public static void checkRateLimit(@NonNull Context context, @Nullable String navigationDestination,
            @Nullable List<? extends BaseAsset> assets) {
        RateLimitHelper helper = getInstance(context);
        if (assets == null || !NavigationDestination.isPlainPracticeQuestion(navigationDestination) || !helper.isRateLimitEnabled()) {
            return;
        }
        boolean remaining = helper.hasRemainingCredits();
        Debug.v("destination: %s, remaining: %b", navigationDestination, remaining);
        for (BaseAsset asset : assets) {
            asset.setPurchased(remaining || asset.isPurchaseOrderPremiumPurchased());
        }
    }

    public static int getCurrentCredits(@NonNull Context context) {
        return getInstance(context).getCurrentCredits();
    }

    /**
     * @return The length of a cycle in days (1 daily, 7 weekly), at least 1.
     */
    public static int getCycleDays() {
        return sInstance == null ? 1 : Math.max(1, AssetHelper.loadProductVar(sInstance.mContext, "rate_limit_cycle_days", 1));
    }

    /**
     * @return The start of the current cycle, in seconds since the epoch.
     */
    public static long getLastResetAt() {
        long cycle = TimeUnit.DAYS.toSeconds(getCycleDays());
        UserAsset user = sInstance == null ? null : sInstance.getUser();
        long start = user == null ? 0 : user.getCreatedAt() - user.getCreatedAt() % TimeUnit.DAYS.toSeconds(1);
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return now < start ? start : start + ((now - start) / cycle) * cycle;
    }

    /**
     * @return The credits of a cycle; 0 when the product sets none.
     */
    public static int getTotalCredits() {
        return sInstance == null ? 0 : Math.max(0, AssetHelper.loadProductVar(sInstance.mContext, "rate_limit_credits", 0));
    }

    public static boolean isRateLimitEnabled(@NonNull Context context) {
        return getInstance(context).isRateLimitEnabled();
    }

    /**
     * @return The credits left in the current cycle. A drop since the last read is told to the
     * listeners.
     */
    public int getCurrentCredits() {
        int used = AssetHelper.countFlashcardStatesSince(mContext, TimeUnit.SECONDS.toMillis(getLastResetAt()));
        int credits = Math.max(0, getTotalCredits() - used);
        Debug.v("used: %d, credits: %d", used, credits);
        if (mLastCredits != -1 && credits < mLastCredits) {
            UpdateManager.notifyListeners(false);
        }
        mLastCredits = credits;
        return credits;
    }

    public boolean hasRemainingCredits() {
        return getCurrentCredits() > 0;
    }

    /**
     * Takes the user who just signed in or registered, and tells the listeners to refresh.
     */
    public void initUserSession(@Nullable UserAsset userAsset) {
        Debug.v(userAsset);
        mUserAsset = userAsset;
        mLastCredits = -1;
        UpdateManager.notifyListeners(true);
    }

    public boolean isRateLimitEnabled() {
        return getUser() != null && AssetHelper.loadProductVar(mContext, "rate_limit_enabled", false) && getTotalCredits() > 0;
    }

    @Nullable
    private UserAsset getUser() {
        int activeUserId = UserHelper.getActiveUser(mContext);
        if (mUserAsset == null || mUserAsset.getId() != activeUserId) {
            mUserAsset = AssetHelper.loadUser(mContext, activeUserId);
        }
        return mUserAsset;
    }

    /**
     * A view that follows the rate limit.
     */
    public interface UpdateListener {

        void creditsDecreased();

        void rateLimitUpdated();
    }

    /**
     * The registered listeners, told on the main thread.
     */
    public static final class UpdateManager {

        private static final List<UpdateListener> sListeners = new ArrayList<>();

        private UpdateManager() {
        }

        public static synchronized void registerListener(@NonNull UpdateListener listener) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }

        public static synchronized void unregisterListener(@NonNull UpdateListener listener) {
            sListeners.remove(listener);
        }

        private static synchronized void notifyListeners(boolean updated) {
            for (UpdateListener listener : new ArrayList<>(sListeners)) {
                new Handler(Looper.getMainLooper()).post(updated ? listener::rateLimitUpdated : listener::creditsDecreased);
            }
        }
    }
}
