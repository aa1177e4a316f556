package com.qualadex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's own broadcasts: the share chooser reports the chosen app here
 * (ShareHelper.ACTION_SHARE), which is tracked as a completed share.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Debug.v("action: %s", intent.getAction());
        if (ShareHelper.ACTION_SHARE.equals(intent.getAction())) {
            ShareHelper.onShareCompleted(context, intent);
        }
    }
}
