package com.qualadex.android

import unnamed.ErrorLogger

/**
 * Marks a branch that valid data never reaches: it reports the branch with its caller, and the
 * caller carries on with its own fallback.
 */
fun shouldNotGetHere() {
    ErrorLogger.logError("should not get here: " + Throwable().stackTrace.getOrNull(1))
}
