/*
 * A stateless Function that casts its input to String and returns createResourceIdSet of it.
 */
package com.qualadex.android.activity;

import java.util.function.Function;

public final class SearchStringFunction implements Function {
    public SearchStringFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return SearchActivity.createResourceIdSet((String) value);
    }
}
