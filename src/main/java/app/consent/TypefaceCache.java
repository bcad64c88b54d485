/*
 * Process-wide Typeface cache keyed by string; Hashtable synchronizes each call.
 */
package app.consent;

import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    public static Hashtable<String, Typeface> typefaces = new Hashtable<>();
}
