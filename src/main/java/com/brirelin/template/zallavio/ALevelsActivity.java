/*
 * Level list screen that wires the level click and category listeners once the base has built the
 * list.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;

import app.zallavio.ui.LevelsItemClickListener;
import app.zallavio.ui.LevelsItemSelectListener;

import com.brirelin.template.ASimpleApplication;

/**
 * Level list screen of one pack.
 */
public abstract class ALevelsActivity extends AAbstractLevelListActivity {

    public ASimpleApplication getApp() {
        return (ASimpleApplication) getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, since setListListeners needs the list view found there.
        setListListeners(new LevelsItemClickListener(this), new LevelsItemSelectListener(this));
    }
}
