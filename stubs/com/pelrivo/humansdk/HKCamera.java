package com.pelrivo.humansdk;

/**
 * Stand-in for the pelrivo 3-D SDK's HKCamera (the camera of a 3-D scene), which no registry serves. There is no 3-D
 * engine here, so it is an opaque type that only appears in {@link HKHumanInterface} callbacks.
 */
public class HKCamera {
}
