/*
 * Static helper around the SHA-1 hex digest of Apache Commons Codec.
 */
package com.brirelin.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class CommonUtils {

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes of text.
     */
    public static String SHA1(String text) {
        return DigestUtils.sha1Hex(text);
    }
}
