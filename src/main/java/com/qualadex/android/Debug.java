/*
 * Static logging helpers taking either an object or a format string with arguments. The private
 * helpers locate the calling code by reading a fixed depth of the current thread's stack trace and
 * build an "at Class.method(File.java:line)" string from that frame. `getLogMessage` formats a
 * message only when it has arguments.
 */
package com.qualadex.android;

import java.util.Locale;

public class Debug {

    /**
     * Every message uses the simple name of `App` as its tag.
     */
    private static final String LOG_TAG = App.class.getSimpleName();

    /**
     * Stack index of the frame being described, counted from `Thread.getStackTrace`; it holds only
     * when the helpers are reached through a call chain of exactly that depth.
     */
    private static final int STACK_TRACE_LEVELS_UP = 5;

    public static void v() {
    }

    public static void w(Object object) {
    }

    public static void i(Object object) {
    }

    public static void v(Object object) {
    }

    public static void e(Object object) {
    }

    public static void v(String message, Object... args) {
    }

    public static void e(String message, Object... args) {
    }

    public static void printStackTrace(Throwable throwable) {
    }

    private static String getClassName() {
        return Thread.currentThread().getStackTrace()[STACK_TRACE_LEVELS_UP].getClassName();
    }

    private static String getClassNameMethodNameAndLineNumber() {
        String fullClassName = getClassName();
        // The regex splits only at the last dot, so for "a.b.Foo" `tokens[1]` is "Foo". A name
        // without a dot yields one token, and `tokens[1]` would throw.
        String[] tokens = fullClassName.split("\\.(?=[^\\.]+$)"); // split off the simple class name
        return String.format(Locale.getDefault(), "at %s.%s(%s.java:%d)", fullClassName, getMethodName(), tokens[1], getLineNumber());
    }

    private static int getLineNumber() {
        return Thread.currentThread().getStackTrace()[STACK_TRACE_LEVELS_UP].getLineNumber();
    }

    /**
     * Returns null for a null format and the format unchanged when there are no arguments, so "%"
     * in a bare message is never interpreted.
     */
    private static String getLogMessage(String format, Object... args) {
        // Return null if the format is null
        if (format == null) {
            return null;
        }

        // If no arguments were passed then do nothing
        if (args == null || args.length == 0) {
            return format;
        }

        // Otherwise format the string using the arguments that were passed
        return String.format(format, args);
    }

    private static String getMethodName() {
        return Thread.currentThread().getStackTrace()[STACK_TRACE_LEVELS_UP].getMethodName();
    }
}
