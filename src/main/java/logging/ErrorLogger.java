/*
 * Static wrappers over android.util.Log.e and StringBuilder. o is joined to msg by string
 * concatenation, so a null o shows as "null".
 */
package logging;

import android.util.Log;

/**
 * Error log lines, and the builders callers append a message (or a URL or UI text) to.
 */
public final class ErrorLogger {

    /**
     * Logs msg followed by o as an error under tag, with the stack trace of t.
     */
    public static void log(String msg, Object o, String tag, Throwable t) {
        Log.e(tag, msg + o, t);
    }

    /**
     * Logs msg followed by o as an error under tag.
     */
    public static void log(String msg, Object o, String tag) {
        Log.e(tag, msg + o);
    }

    /**
     * @return a builder holding exactly s, with no prefix
     */
    public static StringBuilder startMessage(String s) {
        // s must not be null, because the StringBuilder(String) constructor throws
        // NullPointerException on null.
        return new StringBuilder(s);
    }

    /**
     * @return a builder holding a, then o, then b
     */
    public static StringBuilder startMessage(String a, Object o, String b) {
        // append(Object) uses String.valueOf: startMessage("url=", null, "!") gives "url=null!".
        return new StringBuilder(a).append(o).append(b);
    }
}
