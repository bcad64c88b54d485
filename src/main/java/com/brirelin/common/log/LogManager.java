/*
 * One shared instance holds a replaceable ILogger; logE is the only level with a null-checked
 * forwarder here.
 */
package com.brirelin.common.log;

/**
 * Process-wide access to the logger the application sets in onCreate. Messages logged before a
 * logger is set are dropped.
 */
public class LogManager {

    /**
     * Created when the class loads, so getInst never returns null.
     */
    public static final LogManager inst = new LogManager();

    public ILogger logger;

    public static LogManager getInst() {
        return inst;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void logE(String message) {
        if (logger != null) {
            logger.logE(message);
        }
    }
}
