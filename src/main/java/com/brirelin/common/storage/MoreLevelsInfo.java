/*
 * Plain data for one other app; the getters return the fields as stored, the text map keyed by
 * locale string.
 */
package com.brirelin.common.storage;

import java.util.Map;

/**
 * Another app with more levels, offered in the level lists: its package id and its label by
 * locale.
 */
public class MoreLevelsInfo {
    public String packageId;
    public Map<String, String> text;

    public String getPackageId() {
        return packageId;
    }

    public Map<String, String> getText() {
        return text;
    }
}
