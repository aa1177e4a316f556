/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.qualadex.android.fragment;

public final class EmptyFragmentHolder {
}
