/*
 * Pack list screen that keeps the stars label for updateStarsView and wires the pack click and
 * category listeners after the base builds the list. Its StarsCategory enum supplies the star
 * filters as identified items with a position, an id and a localized title.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.widget.TextView;

import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ZallaVioItemClickListener;
import app.zallavio.ui.ZallaVioItemSelectListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.R;

/**
 * Pack list screen with the total of stars and a filter of packs by their stars.
 */
public abstract class AZallaVioActivity extends AAbstractLevelListActivity {

    public TextView starsTextView;

    public ASimpleApplication getGameApplication() {
        return (ASimpleApplication) getApplication();
    }

    /**
     * Shows the current total of stars.
     */
    public abstract void updateStarsView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, where the layout is inflated; it is null if the layout
        // has no stars_count view.
        starsTextView = (TextView) findViewById(R.id.stars_count);
        setListListeners(new ZallaVioItemClickListener(this), new ZallaVioItemSelectListener(this));
    }

    /**
     * Pack filter by stars. The spinner lists the categories in declaration order. toString gives
     * the title, or "???" when resources cannot be reached.
     */
    public enum StarsCategory implements IdentifiedItem {
        /**
         * Each index equals the entry's ordinal, which getPosition hands to the spinner's
         * setSelection; EQUALS_2_STARS, index 4, is the fifth row.
         */
        ALL(0, "all", R.string.category_all),
        LESS_3_STARS(1, "less_3_stars", R.string.category_less_3_stars),
        EQUALS_0_STARS(2, "equals_0_stars", R.string.category_0_stars),
        EQUALS_1_STARS(3, "equals_1_stars", R.string.category_1_star),
        EQUALS_2_STARS(4, "equals_2_stars", R.string.category_2_stars),
        EQUALS_3_STARS(5, "equals_3_stars", R.string.category_3_stars)
        ;

        public int index;
        public String id;
        public int titleRes;

        StarsCategory(int index, String id, int titleRes) {
            this.index = index;
            this.id = id;
            this.titleRes = titleRes;
        }

        @Override
        public int getPosition() {
            return index;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            try {
                // Reads through TemplateApplication.instance, so any exception on the way, such as
                // a missing string or no instance yet, gives "???".
                return TemplateApplication.instance.getResources().getString(titleRes);
            } catch (Exception e) {
                return "???";
            }
        }
    }
}
