/*
 * Returns the length of a String argument; for example, "abc" yields 3.
 */
package com.qualadex.android.adapter;

import java.util.function.Function;

public final class StringLengthFunction implements Function<Object, Integer> {
    public StringLengthFunction() {}

    @Override
    public Integer apply(Object arg) {
        // Input that is not a String throws ClassCastException here; null passes the cast and
        // fails on length().
        String string = (String) arg;

        return string.length();
    }
}
