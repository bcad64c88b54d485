/*
 * Pack list screen that finds its stars label and wires the pack click and category listeners once
 * the base has built the list.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.widget.TextView;

import app.zallavio.ui.LevelPacksItemClickListener;
import app.zallavio.ui.LevelPacksItemSelectListener;

import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.R;

/**
 * Pack list screen with the total of stars.
 */
public abstract class ALevelPacksActivity extends AAbstractLevelListActivity {

    public TextView starsCountText;

    public ASimpleApplication getApp() {
        return (ASimpleApplication) getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, where the layout is inflated; it is null if the layout
        // has no stars_count view.
        starsCountText = (TextView) findViewById(R.id.stars_count);
        setListListeners(new LevelPacksItemClickListener(this), new LevelPacksItemSelectListener(this));
    }
}
