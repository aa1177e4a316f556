package com.qualadex.android.activity;

/**
 * Hosts the message offering a transition (TransitionMessageFragment) of an
 * "internal_transitions_message" navigation item, which ViewActivity puts in its container.
 */
public class TransitionActivity extends ViewActivity {
}
