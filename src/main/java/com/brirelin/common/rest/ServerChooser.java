/*
 * Picks which server of a provider's list requests go to, and moves on to another server when one
 * fails. getCurrentServer settles on a server and remembers its URL.
 * markCurrentServerAsUnavailable and choseNextServer then let a caller retry elsewhere, and
 * clearUnavailableServers lets every server be tried again. Servers are matched by URL, not by
 * position, so the same server stays current while its URL is still listed, even if the list
 * changes order.
 */
package com.brirelin.common.rest;

import com.brirelin.common.storage.ServerInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the current server of a provider's list and the servers marked unavailable, both keyed by
 * URL. The list is read from the provider on every call, never kept. Synchronized, since download
 * retries call it from the downloader's threads.
 */
public class ServerChooser<T extends ServerInfo> {

    public final IServerListProvider<T> provider;
    /**
     * Null until getCurrentServer or choseNextServer first picks a server, and null again after
     * clearUnavailableServers(true).
     */
    public String currentUrl;
    public final Set<String> unavailableUrls = new HashSet<String>();

    public ServerChooser(IServerListProvider<T> provider) {
        this.provider = provider;
    }

    /**
     * Returns null for a null or empty list. When no server is current yet, or the current one left
     * the list, the first server not marked unavailable becomes current (the first one if all are
     * marked).
     */
    public synchronized T getCurrentServer() {
        List<T> servers = provider.getServers();
        if (servers == null || servers.isEmpty())
            return null;
        // The current URL wins even when it is marked unavailable; only choseNextServer moves away
        // from it.
        for (T server : servers)
            if (server.getUrl().equals(currentUrl))
                return server;
        // Example: with URLs A, B and C, A and B marked, and none current, C becomes current; with
        // all three marked it falls back to A.
        T current = servers.get(0);
        for (T server : servers)
            if (!unavailableUrls.contains(server.getUrl())) {
                current = server;
                break;
            }
        currentUrl = current.getUrl();
        return current;
    }

    public synchronized void markCurrentServerAsUnavailable() {
        // Settles on a current server first if none is set, so the mark lands on the server
        // requests would go to.
        T current = getCurrentServer();
        if (current != null)
            unavailableUrls.add(current.getUrl());
    }

    /**
     * Walks the list on from the current server, wrapping round, and makes the first server not
     * marked unavailable current.
     *
     * @return false when every server is marked unavailable (or the list is empty)
     */
    public synchronized boolean choseNextServer() {
        List<T> servers = provider.getServers();
        if (servers == null)
            return false;
        // Stays -1 when the current URL is not in the list, so (currentIndex + 1) % size starts
        // the walk at index 0.
        int currentIndex = -1;
        for (int i = 0; i < servers.size(); i++)
            if (servers.get(i).getUrl().equals(currentUrl))
                currentIndex = i;
        // step runs up to size, so the current server itself is checked last: with size 3 and
        // current index 1 the order is 2, 0, 1. An empty list makes no steps and returns false.
        for (int step = 1; step <= servers.size(); step++) {
            T server = servers.get((currentIndex + step) % servers.size());
            if (!unavailableUrls.contains(server.getUrl())) {
                currentUrl = server.getUrl();
                return true;
            }
        }
        return false;
    }

    /**
     * @param resetCurrent also drops the current server, so the list starts over from its first
     */
    public synchronized void clearUnavailableServers(boolean resetCurrent) {
        unavailableUrls.clear();
        if (resetCurrent)
            currentUrl = null;
    }
}
