/*
 * Sets up the list screens in a fixed order. onCreate has the subclass inflate its layout, then
 * finds the levels list and gives it the subclass's adapter. Subclasses call setListListeners
 * after super.onCreate to attach item clicks and, where the layout has one, the category spinner.
 * The spinner is filled from the application's data source and starts at the stored filter.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import app.zallavio.ui.DownloadInfo;
import app.zallavio.ui.ItemRegistry;

import com.bravaren.template.BaseActivity;
import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.R;

/**
 * Base of the list screens (packs or levels). It sets the layout, fills the list view from the
 * adapter and, when the layout has a category spinner, offers the application's categories in it.
 * The application tells the screen about finished downloads.
 */
public abstract class AAbstractLevelListActivity extends BaseActivity {

    public ListView listView;

    public abstract BaseAdapter getAdapter();

    /**
     * Sets the screen's content view.
     */
    public abstract void inflateLayout();

    public abstract void onItemClicked(View clickedView, int position);

    /**
     * Called on the UI thread once a downloaded pack or level is unzipped.
     */
    public abstract void onZallaVioDownloaded(DownloadInfo downloadInfo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflateLayout must set the content view before findViewById, or listView is null and
        // setAdapter throws.
        inflateLayout();

        listView = (ListView) findViewById(R.id.levels);
        // getAdapter is called once here, and the list keeps that adapter.
        listView.setAdapter(getAdapter());
    }

    /**
     * Wires the click listener of the list and the category spinner, which starts at the stored
     * category.
     */
    public void setListListeners(AdapterView.OnItemClickListener clickListener, AdapterView.OnItemSelectedListener selectListener) {
        // Needs listView, so it only works after onCreate above has run.
        listView.setOnItemClickListener(clickListener);

        Spinner categories = (Spinner) findViewById(R.id.categories);
        ASimpleApplication app = (ASimpleApplication) getApplication();
        ItemRegistry dataSource = app.getDataSource();
        // A layout without the spinner, or an application without a data source, only gets the
        // click listener.
        if (categories != null && dataSource != null) {
            categories.setAdapter(dataSource.createCategoryAdapter());
            // The stored filter's position picks the row, so getPosition values must match the
            // order of the spinner adapter's rows.
            categories.setSelection(app.getZallaVioFilter().getPosition());
            categories.setOnItemSelectedListener(selectListener);
        }
    }
}
