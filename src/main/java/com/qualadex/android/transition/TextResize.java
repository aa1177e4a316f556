package com.qualadex.android.transition;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The text size a shared text view starts its resize from when it moves to another screen.
 */
public final class TextResize {

    /**
     * Key of the text size, in pixels, in a shared element's extra properties.
     */
    private static final String PROPERTY_TEXT_SIZE = "text_size";

    private TextResize() {
    }

    /**
     * Puts the text view's text size into {@code bundle}, under the view's transition name, for
     * the next screen to tag its shared element with (see StartWidgetExpandedActivity).
     */
    public static void addExtraProperties(@NonNull View view, @NonNull Bundle bundle) {
        if (view instanceof TextView && view.getTransitionName() != null) {
            Bundle extras = bundle.getBundle(view.getTransitionName());
            if (extras == null) {
                extras = new Bundle();
                bundle.putBundle(view.getTransitionName(), extras);
            }
            extras.putFloat(PROPERTY_TEXT_SIZE, ((TextView) view).getTextSize());
        }
    }
}
