package com.qualadex.android.activity;

/**
 * Hosts the 3-D anatomy screen (HKFragment) of an "internal_humankit" navigation item, which
 * ViewActivity puts in its container.
 */
public class HKActivity extends ViewActivity {
}
