package com.urbanairship;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Airship's pending result, which no registry serves here. Callbacks added before
 * the result is set wait for it; callbacks added afterwards are called at once.
 *
 * @param <T> the result type
 */
public class PendingResult<T> {

    private final List<ResultCallback<T>> callbacks = new ArrayList<>();
    private boolean done;
    private T result;

    public void addResultCallback(ResultCallback<T> callback) {
        synchronized (this) {
            if (!done) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onResult(result);
    }

    /**
     * Sets the result once and hands it to the waiting callbacks; later calls are ignored.
     */
    public void setResult(T result) {
        List<ResultCallback<T>> waiting;
        synchronized (this) {
            if (done) {
                return;
            }
            this.result = result;
            done = true;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (ResultCallback<T> callback : waiting) {
            callback.onResult(result);
        }
    }
}
