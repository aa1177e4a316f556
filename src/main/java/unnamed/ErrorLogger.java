package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logs the app's errors, such as a view binding that misses a required view (logged before the
 * binding throws), through android.util.Log.
 */
public final class ErrorLogger {

    private static final String TAG = "Qualadex";

    private ErrorLogger() {
    }

    /** Logs an informational message built from a format string and its arguments. */
    public static void i(String format, Object[] args) {
        Log.i(TAG, String.format(Locale.US, format, args));
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /** Logs something worth reporting that is not an error. */
    public static void report(String message) {
        Log.i(TAG, message);
    }

    public static void reportError(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }

    /** Logs a required part, such as a view or a record, that is missing. */
    public static void reportMissing(String message) {
        Log.e(TAG, "missing: " + message);
    }
}
