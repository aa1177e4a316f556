/*
 * Wraps a links loader as a Runnable, so it can be queued and later handed to the static
 * renderLoadedLinks.
 */
package com.qualadex.android.adapter;

public final class LinksLoaderRunnable implements Runnable {
    public final TopicAdapter.LinksLoader loader;

    public LinksLoaderRunnable(TopicAdapter.LinksLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        TopicAdapter.LinksLoader.renderLoadedLinks(loader);
    }
}
