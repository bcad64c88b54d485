/*
 * Lets callers read the promoted package id without knowing the concrete part class.
 */
package com.brirelin.common.ads.storage.data;

/**
 * An ad part that promotes one app, named by its package id.
 */
public interface IPackgeable {
    String getPackageId();
}
