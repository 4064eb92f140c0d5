/*
 * Logs to logcat under the tag given at construction, with no length check. Every method turns its
 * message into text through text(), and warn and error also pass along a Throwable's stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the app's log lines to logcat under one tag; LogcatLogger is the notice library's own logger.
 */
public class Logger {

    protected final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(Object msg) {
        Log.d(tag, text(msg));
    }

    public void info(Object msg) {
        Log.i(tag, text(msg));
    }

    public void warn(Object msg) {
        // A Throwable message is logged with its stack trace as well as its message text.
        if (msg instanceof Throwable) {
            Log.w(tag, text(msg), (Throwable) msg);
        } else {
            Log.w(tag, text(msg));
        }
    }

    public void warn(Object msg, Throwable tr) {
        Log.w(tag, text(msg), tr);
    }

    public void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, text(msg), (Throwable) msg);
        } else {
            Log.e(tag, text(msg));
        }
    }

    public void error(Object msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }

    private static String text(Object msg) {
        // String.valueOf turns a null message, or a Throwable whose getMessage is null, into the
        // text null, so the Log calls always get a string.
        if (msg instanceof Throwable) {
            return String.valueOf(((Throwable) msg).getMessage());
        }
        return String.valueOf(msg);
    }
}
