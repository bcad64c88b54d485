/*
 * Turns a command name into a full request URL on the server the chooser currently holds.
 */
package com.brirelin.common.rest;

import com.brirelin.common.storage.ServerInfo;

/**
 * Builds request URLs on the chosen server.
 */
public final class RestUtils {

    private RestUtils() {
    }

    /**
     * The current server's base URL and cmd joined by exactly one '/', then debugInfo (when not
     * null) after '?', or after '&' when cmd already has a query. Example: base "http://h/api/",
     * cmd "hello", debugInfo "p3=0" give "http://h/api/hello?p3=0".
     *
     * @return null when the chooser has no server
     */
    public static String getRestCmd(String cmd, ServerChooser chooser, String debugInfo) {
        // getCurrentServer may pick and store a current server, so building a URL can change the
        // chooser's state.
        ServerInfo server = chooser.getCurrentServer();
        if (server == null)
            return null;
        String base = server.getUrl();
        // Only one slash is trimmed from the end of the base and one from the start of cmd before
        // they are joined with '/'.
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        StringBuilder url = new StringBuilder(base).append('/')
                .append(cmd.startsWith("/") ? cmd.substring(1) : cmd);
        // The separator depends on cmd alone, so cmd "list?x=1" with debugInfo "p3=0" gives
        // ".../list?x=1&p3=0".
        if (debugInfo != null)
            url.append(cmd.indexOf('?') < 0 ? '?' : '&').append(debugInfo);
        return url.toString();
    }
}
