/*
 * Raw Function that casts its input to String and returns Utils.transformText applied to it.
 */
package com.qualadex.android;

import java.util.function.Function;

public final class TextTransformFunction implements Function {
    @Override
    public final Object apply(final Object text) {
        return Utils.transformText((String) text);
    }
}
