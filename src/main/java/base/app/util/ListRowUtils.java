/*
 * Static helpers that keep no state; setStars adapts to the kind of view it is given.
 */
package base.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * Helpers for the level list rows.
 */
public final class ListRowUtils {

    /**
     * Called before an adapter builds its image loader configuration; nothing needs preparing.
     */
    public static void init(Context context) {
    }

    /**
     * Shows 0..3 stars: a RatingBar gets the rating, in any other group of star views the first
     * stars children are shown and the rest hidden.
     */
    public static void setStars(View starsView, int stars) {
        if (starsView instanceof RatingBar) {
            ((RatingBar) starsView).setRating(stars);
        } else if (starsView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) starsView;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Example: stars 2 with three children shows the first two and hides the third,
                // and stars 0 hides all of them. INVISIBLE keeps each star's space, and any view
                // that is neither type is left as it is.
                group.getChildAt(i).setVisibility(i < stars ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
