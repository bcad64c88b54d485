/*
 * In the array form each keys[i] pairs with values[i]; for example, keys {"a","b"} with values
 * {"1","2"}.
 */
package com.brirelin.common.advar.mobile;

/**
 * Sends analytics events: one key and value, or parallel arrays of keys and values.
 */
public interface IAdStatisticHelper {
    void statisticEvent(String event, String key, String value);

    void statisticEvent(String event, String[] keys, String[] values);
}
