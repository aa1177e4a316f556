package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Apptimize SDK, which no registry serves. User attributes and forced variants
 * are kept in memory. No experiments run here, so {@link #getVariants()} is always empty and a
 * forced variant is only recorded. After {@link #disable()} nothing more is recorded.
 */
public final class Apptimize {

    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final Set<Long> forcedVariants = new HashSet<>();
    private static boolean disabled;

    private Apptimize() {
    }

    public static synchronized void setUserAttribute(String name, String value) {
        if (!disabled) {
            userAttributes.put(name, value);
        }
    }

    public static synchronized void setUserAttribute(String name, boolean value) {
        if (!disabled) {
            userAttributes.put(name, value);
        }
    }

    /**
     * Returns the variants of the running experiments, keyed by variant id. No experiment runs in
     * this stand-in, so the map is empty.
     */
    public static synchronized Map<Long, Map<String, Object>> getVariants() {
        return Collections.emptyMap();
    }

    public static synchronized void forceVariant(long variantId) {
        if (!disabled) {
            forcedVariants.add(variantId);
        }
    }

    public static synchronized void clearForcedVariant(long variantId) {
        forcedVariants.remove(variantId);
    }

    public static synchronized void clearAllForcedVariants() {
        forcedVariants.clear();
    }

    /**
     * Turns the SDK off for the rest of the process: recorded state is dropped and later calls
     * record nothing.
     */
    public static synchronized void disable() {
        disabled = true;
        userAttributes.clear();
        forcedVariants.clear();
    }
}
