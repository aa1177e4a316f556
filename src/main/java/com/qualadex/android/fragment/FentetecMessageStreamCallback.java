/*
 * Adapts FentetecHelper.Callback completion into
 * FentetecMessageStreamFragment.invokeReloadMessages, forwarding the list, boolean and long
 * unchanged along with the fragment captured at construction.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.FentetecHelper;

import java.util.ArrayList;

public final class FentetecMessageStreamCallback implements FentetecHelper.Callback {
    public final FentetecMessageStreamFragment fragment;

    public FentetecMessageStreamCallback(FentetecMessageStreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(ArrayList arrayList, boolean z, long j) {
        FentetecMessageStreamFragment.invokeReloadMessages(fragment, arrayList, z, j);
    }
}
