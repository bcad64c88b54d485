/*
 * Each level has a form that logs under the tag stored by setTag and a form that takes its own
 * tag. logE can also carry the Throwable behind the error.
 */
package com.brirelin.common.log;

/**
 * Logging target. The one-argument forms log under getTag().
 */
public interface ILogger {

    void setTag(String tag);

    String getTag();

    void log(String message);

    void logD(String message);

    void logE(String message);

    void logE(String message, Throwable e);

    void log(String tag, String message);

    void logD(String tag, String message);

    void logE(String tag, String message);

    void logE(String tag, String message, Throwable e);
}
