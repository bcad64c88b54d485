/*
 * Holds the list of update servers as a public mutable field that is never null after either
 * constructor runs, so callers can iterate without a null check.
 */
package com.brirelin.common.update.persistance;

import com.brirelin.common.storage.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateServers {

	public List<ServerInfo> updateServers;

	public UpdateServers() {
		updateServers = new ArrayList<>();
	}

	public UpdateServers(List<ServerInfo> updateServers) {
		this.updateServers = updateServers;
		// A null argument is replaced with an empty list; a non-null list is stored as given, not
		// copied.
		if (this.updateServers == null) {
			this.updateServers = new ArrayList<>();
		}
	}

	public List<ServerInfo> getUpdateServers() {
		return updateServers;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("UpdateServers{");
		sb.append("updateServers=").append(updateServers);
		sb.append('}');
		return sb.toString();
	}
}
