package com.qualadex.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the API resource of a model. path() is appended to the API base URL, and its first segment
 * is also the key under which a response may list the records (see ResponseAssetDeserializer).
 * deltas() tells whether the resource can be downloaded as changes since the last update.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {

    String path();

    boolean deltas() default true;
}
