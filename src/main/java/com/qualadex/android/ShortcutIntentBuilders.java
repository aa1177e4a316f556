/*
 * Sets the intent on a ShortcutInfo.Builder and returns that builder so calls can be chained.
 */
package com.qualadex.android;

import android.content.Intent;
import android.content.pm.ShortcutInfo;

public final class ShortcutIntentBuilders {

	public static ShortcutInfo.Builder withIntent(final ShortcutInfo.Builder builder, final Intent intent) {
		return builder.setIntent(intent);
	}

}
