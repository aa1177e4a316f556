package com.qualadex.android.adapter;

/**
 * This class runs the state loading of a CardsAdapter.StatesLoader.
 */
public final class StatesLoaderRunnable implements Runnable {

    public final CardsAdapter.StatesLoader loader;

    /**
     * Pass in object needed for the logic on run.
     * @param loader The loader whose states get loaded.
     */
    public StatesLoaderRunnable(CardsAdapter.StatesLoader loader) {
        this.loader = loader;
    }

    /**
     * This runs on whichever thread executes the Runnable. loadStates receives only the stored
     * loader.
     */
    @Override
    public void run() {
        CardsAdapter.StatesLoader.loadStates(loader);
    }
}
