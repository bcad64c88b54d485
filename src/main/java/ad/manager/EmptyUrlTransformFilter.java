/*
 * Linkify transform that replaces the link target of every matched text with an empty string.
 */
package ad.manager;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class EmptyUrlTransformFilter implements Linkify.TransformFilter {
    @Override
    public String transformUrl(Matcher match, String url) {
        return "";
    }
}
