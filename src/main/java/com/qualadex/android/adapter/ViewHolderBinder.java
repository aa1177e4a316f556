package com.qualadex.android.adapter;

/**
 * Implemented by view holders that fill their views themselves, so an adapter's onBindViewHolder
 * only has to call {@link #bind()}. The holder reads its item through its adapter position.
 */
public interface ViewHolderBinder {

    void bind();
}
