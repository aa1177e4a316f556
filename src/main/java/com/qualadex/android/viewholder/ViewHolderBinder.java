package com.qualadex.android.viewholder;

/**
 * The name the Kotlin holders implement. It is the adapter package's binder, so the Java adapters
 * that cast to {@link com.qualadex.android.adapter.ViewHolderBinder} bind these holders too.
 */
public interface ViewHolderBinder extends com.qualadex.android.adapter.ViewHolderBinder {
}
