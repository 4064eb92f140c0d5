/*
 * Wraps android.util.Log with one global threshold and prefixes each message with a method name
 * and line number. The threshold starts at NONE, so nothing is written until setLoggingLevel
 * lowers it. Each d, i and e call checks the threshold first. It then takes a stack frame, either
 * its caller's or the top frame of the given throwable, and forwards the formatted message.
 */
package com.linecorp.common.android.growthy.util;

/**
 * Logger
 */
public class Log {

    /**
     * The values match android.util.Log's DEBUG, INFO and ERROR priorities; NONE is above all of
     * them, so it disables every call.
     */
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int ERROR = 6;
    public static final int NONE = 8;

    public static void setLoggingLevel(int level) {
        mLoggingLevel = level;
    }

    private static int mLoggingLevel = Log.NONE;

    private Log() {
    }

    /**
     * The tag is ignored, and a level passes when it is at or above the threshold. For example,
     * with INFO (4) set, d (3) is dropped while i (4) and e (6) are written.
     */
    public static boolean isLoggable(String tag, int level) {
        return level >= mLoggingLevel;
    }

    public static int d(String tag, String msg) {
        if (isLoggable(tag, Log.DEBUG) == false) {
            // A return of -1 means the message was suppressed; otherwise the result of
            // android.util.Log is returned.
            return -1;
        }
        // Frame 0 is this method, so frame 1 is the code that called d.
        StackTraceElement element = new Throwable().getStackTrace()[1];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.d(tag, sb.toString());
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.DEBUG) == false) {
            return -1;
        }
        // Uses the throwable's top frame, the point where it was created, not the caller of this
        // method.
        StackTraceElement element = tr.getStackTrace()[0];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.d(tag, sb.toString(), tr);
    }

    public static int i(String tag, String msg) {
        if (isLoggable(tag, Log.INFO) == false) {
            return -1;
        }
        StackTraceElement element = new Throwable().getStackTrace()[1];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.i(tag, sb.toString());
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.INFO) == false) {
            return -1;
        }
        StackTraceElement element = tr.getStackTrace()[0];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.i(tag, sb.toString(), tr);
    }

    /**
     * Error messages still need the threshold at ERROR or below, so the default NONE suppresses
     * them too.
     */
    public static int e(String tag, String msg) {
        if (isLoggable(tag, Log.ERROR) == false) {
            return -1;
        }
        StackTraceElement element = new Throwable().getStackTrace()[1];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.e(tag, sb.toString());
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.ERROR) == false) {
            return -1;
        }
        StackTraceElement element = tr.getStackTrace()[0];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(msg);

        return android.util.Log.e(tag, sb.toString(), tr);
    }
}
