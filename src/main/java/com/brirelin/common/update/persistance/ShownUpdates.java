/*
 * Wraps one string-to-string map, named up, which starts empty; toString prints its entries.
 */
package com.brirelin.common.update.persistance;

import java.util.HashMap;
import java.util.Map;

public class ShownUpdates {

	/**
	 * Not final, so a caller can replace the map as well as change it.
	 */
	public Map<String, String> up = new HashMap<String, String>();

	public Map<String, String> getUp() {
		// Returns the live map, so changes made by callers change this object.
		return up;
	}

	@Override
	public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("ShownUpdates{");
	    sb.append("up=").append(up);
		sb.append('}');
	    return sb.toString();
    }
}
