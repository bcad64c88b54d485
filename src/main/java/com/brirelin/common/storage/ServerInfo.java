/*
 * One server entry, matched by its url string throughout ServerChooser.
 */
package com.brirelin.common.storage;

/**
 * A REST server as the configs list it: {"url": "<base URL>"}.
 */
public class ServerInfo {
    public String url;

    /**
     * Leaves url null until it is set; ServerChooser calls getUrl().equals on every listed entry,
     * so each entry needs a url.
     */
    public ServerInfo() {
    }

    public ServerInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ServerInfo{url='" + url + "'}";
    }
}
