package com.fentetec.mobile.sdk.enums;

/**
 * Stand-in for the Fentetec messaging SDK's impression kinds, which no registry serves.
 */
public enum ImpressionType {
    IMPRESSION_TYPE_IN_APP_VIEW
}
