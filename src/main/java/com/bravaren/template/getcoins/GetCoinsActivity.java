/*
 * Shows a get-coins screen with an optional buy-coins entry and a list of install offers taken
 * from the application singleton. onCreate decides once whether the buy entry exists, while
 * onStart reloads the offers into the public items field and rebuilds the list on each start.
 */
package com.bravaren.template.getcoins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.template.coins.offers.CoinsClickListener;
import app.template.coins.offers.ItemClickListener;
import b.g.a.b.PromoInfo;
import app.template.coins.offers.PromoAdapter;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

import java.util.List;

public class GetCoinsActivity extends BaseActivity {

    /**
     * Replaced on every onStart; null until the first start.
     */
    public List<PromoInfo> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_get_coins);
        View buyCoins = findViewById(R.id.get_coins);
        // Without a buy-coins offer the view is removed from its parent instead of wired; buyCoins
        // is not null-checked here.
        if (!TemplateApplication.instance.hasBuyCoinsOffer()) {
            ViewGroup parent = (ViewGroup) buyCoins.getParent();
            parent.removeView(buyCoins);
        } else {
            buyCoins.setOnClickListener(new CoinsClickListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ListView lv = (ListView) findViewById(R.id.listview);
        // Offers are fetched again on each start, so a return to the screen gets the current list
        // and a fresh adapter.
        items = TemplateApplication.instance.getInstallOffers();
        lv.setAdapter(new PromoAdapter(this, items));
        lv.setOnItemClickListener(new ItemClickListener(this));
    }

}
