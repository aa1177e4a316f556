package com.qualadex.android;

import androidx.annotation.Nullable;

import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SplashScreenPromoAsset;

/**
 * What the splash screen's view model found at start: {@link SplashLoaderResults}'s fields plus
 * the onboarding upgrade screen and the promotion shown while loading.
 */
public class SplashResults {

    /**
     * Whether to show the upgrade screen after the start.
     */
    public boolean showUpgrade;

    /**
     * Whether to show the onboarding upgrade screen (the product var onboarding_upgrade_screen
     * names a purchase order) after a sign-up.
     */
    public boolean showOnboardingUpgrade;

    /**
     * The result code of the user account screen (202, 205 and 207 are sign-ups), 0 when none.
     */
    public int userAccountResultCode;

    /**
     * The onboarding questionnaire still to answer, if any.
     */
    @Nullable
    public NavigationItemAsset questionnaireNavigationItem;

    /**
     * The promotion shown on the splash screen, if any.
     */
    @Nullable
    public SplashScreenPromoAsset splashScreenPromoAsset;
}
