/*
 * A Runnable that, when run, calls the static HKFragment.runScheduledTask with the fragment given
 * at construction.
 */
package com.qualadex.android.fragment;

public final class HKFragmentRunnable implements Runnable {
    public final HKFragment fragment;

    @Override
	public final void run() {
        HKFragment.runScheduledTask(this.fragment);
    }

    public HKFragmentRunnable(HKFragment fragment) {
        this.fragment = fragment;
    }
}
