package com.urbanairship;

/**
 * Stand-in for Airship's result callback: receives the result of a {@link PendingResult}.
 *
 * @param <T> the result type
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
