/*
 * Ignores the text and the match positions it receives and returns true for any range.
 */
package ad.manager;

import android.text.util.Linkify;

/**
 * Linkify match filter of the privacy dialog: every match of the link pattern becomes a link.
 */
public final class LinkTransformFilter implements Linkify.MatchFilter {
    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        return true;
    }
}
