package com.qualadex.android.transition;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The opacity a shared view starts its fade from when it moves to another screen.
 */
public final class Fade {

    /**
     * Key of the view's alpha in a shared element's extra properties.
     */
    private static final String PROPERTY_ALPHA = "alpha";

    private Fade() {
    }

    /**
     * Puts the view's alpha into {@code bundle}, under the view's transition name, for the next
     * screen to tag its shared element with (see StartWidgetExpandedActivity).
     */
    public static void addExtraProperties(@NonNull View view, @NonNull Bundle bundle) {
        if (view.getTransitionName() != null) {
            Bundle extras = bundle.getBundle(view.getTransitionName());
            if (extras == null) {
                extras = new Bundle();
                bundle.putBundle(view.getTransitionName(), extras);
            }
            extras.putFloat(PROPERTY_ALPHA, view.getAlpha());
        }
    }
}
