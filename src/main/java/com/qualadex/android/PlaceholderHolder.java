/*
 * Declares an empty final class with no state or behaviour.
 */
package com.qualadex.android;

public final class PlaceholderHolder {}
