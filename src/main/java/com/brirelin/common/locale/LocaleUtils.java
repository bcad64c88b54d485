/*
 * Static helpers that turn the app's configured language into a map key and read per-locale text
 * maps with a fallback.
 */
package com.brirelin.common.locale;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class LocaleUtils {

    /**
     * Resource locale to the device languages it serves. The app ships no such mapping.
     */
    public static final Map<String, Set<String>> RES_MAPPING = Collections.emptyMap();

    /**
     * The language of the app's current configuration, e.g. "en", used as the key of localized
     * maps.
     */
    public static String getLocale(Context context) {
        // Keeps only the language of Configuration.locale, so en_US and en_GB both give "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The value for locale, or def when the map, the locale or its value is missing.
     */
    public static String localize(String locale, Map<String, String> texts, String def) {
        // For example, localize("de", {"en":"Hi"}, "Hello") gives "Hello", while "en" gives "Hi".
        // A key present with a null value also gives def.
        if (texts == null || locale == null) {
            return def;
        }
        String text = texts.get(locale);
        return text != null ? text : def;
    }
}
