/*
 * Lifecycle Observer that hands each changed value, with the stored fragment, to
 * WidgetStartFragment.handleFlashcards.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class WidgetStartDataObserver implements Observer {
    public final WidgetStartFragment fragment;

    public WidgetStartDataObserver(WidgetStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value must be an ArrayList or null, or this cast throws ClassCastException.
        WidgetStartFragment.handleFlashcards(fragment, (ArrayList) obj);
    }
}
