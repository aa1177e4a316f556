/*
 * Inflates the splash screen's generated binding under the app theme and checks that its fields
 * point at the inflated views. The root is the coordinator layout, the player view carries its id,
 * the rating bar has five stars, and the promo image sits directly inside the loading background.
 */
package com.qualadex.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import com.qualadex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource pipeline: aapt's R ids and layouts, and the library views they name, as the splash
 * screen's own binding class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashBindingTest {

    @Test
    public void inflatesTheSplashLayoutWithEveryBoundView() {
        // AppTheme is applied through the wrapper so the inflated views resolve their theme
        // attributes against it.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        ActivitySplashBinding binding = ActivitySplashBinding.inflate(inflater);

        assertNotNull("the splash binding could not be built", binding);
        assertSame(binding.getRoot(), binding.coordinatorLayout);
        assertEquals(R.id.player_view, binding.playerView.getId());
        assertEquals(5, binding.rating.getNumStars());
        assertSame(binding.loadingBg, binding.promoImage.getParent());
    }
}
