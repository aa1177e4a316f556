package com.urbanairship;

/**
 * Stand-in for the Airship SDK entry point, which no registry serves here. Airship is "flying"
 * once it has taken off; this stand-in has no take-off, so it never flies.
 */
public final class Airship {

    private Airship() {
    }

    public static boolean isFlying() {
        return false;
    }
}
