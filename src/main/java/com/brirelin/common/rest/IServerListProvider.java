package com.brirelin.common.rest;

import java.util.List;

/**
 * Supplies the servers a ServerChooser picks from.
 */
public interface IServerListProvider<T> {

    /**
     * Read on every use, so a changed list applies to the next request.
     */
    List<T> getServers();
}
