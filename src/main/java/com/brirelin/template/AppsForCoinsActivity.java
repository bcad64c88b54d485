/*
 * Lists the apps that earn coins on install and sends the player to each app's store page.
 * onCreate sets the layout and decides whether the buy-coins button stays. onStart rebuilds items
 * and the adapter from the application every time. The click listener indexes that same items
 * list, registers the reward and opens the store.
 */
package com.brirelin.template;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ad.manager.RewardManager;
import core.game.rewards.AppForCoins;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.brirelin.common.Constants;

import java.util.List;

/**
 * Apps to install for coins, as the server's apps-for-coins block lists them. Installed apps and
 * apps that can no longer pay are left out. Opening an app's store page waits for its reward; the
 * extra "removeBuyCoinsBttn" removes the buy-coins entry.
 */
public class AppsForCoinsActivity extends BaseActivity {

    public List<AppForCoins> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_get_coins);
        View buyCoins = findViewById(R.id.get_coins);
        // The button is removed from its parent rather than hidden, so it takes no space in the
        // layout.
        if (getIntent().getBooleanExtra("removeBuyCoinsBttn", false)) {
            ((ViewGroup) buyCoins.getParent()).removeView(buyCoins);
        } else {
            buyCoins.setOnClickListener(new BuyCoinsClickListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start, so an app installed meanwhile drops out of the list.
        ListView lv = (ListView) findViewById(R.id.listview);
        // All three flags are passed as true. items and the adapter share one list, which the
        // click listener relies on when it turns a position into an app.
        items = ((ASimpleApplication) getApplication()).getAppsForCoins(true, true, true);
        lv.setAdapter(new AppsAdapter(this, items));
        lv.setOnItemClickListener(new AppClickListener(this));
    }

    /**
     * One row per app: its title, and the reward with the app's description.
     */
    public static class AppsAdapter extends ArrayAdapter<AppForCoins> {

        public AppsAdapter(AppsForCoinsActivity activity, List<AppForCoins> items) {
            // simple_list_item_2 has text1 and text2; ArrayAdapter fills text1 with the item's
            // toString, which getView then overwrites.
            super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView reuses convertView when it can, so both texts must be set on every
            // call.
            View row = super.getView(position, convertView, parent);
            // The format string receives reward, title and body in that order, so its placeholders
            // must follow that order.
            AppForCoins app = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(app.title);
            ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(
                    getContext().getString(R.string.get_n_coins_for_the_installation), app.reward, app.title, app.body));
            return row;
        }
    }

    public static class AppClickListener implements AdapterView.OnItemClickListener {

        public final AppsForCoinsActivity activity;

        public AppClickListener(AppsForCoinsActivity activity) {
            this.activity = activity;
        }

        /**
         * The reward is awaited before the store page opens; a failure of either is ignored.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes items directly, which holds because the adapter was built from the
            // same list.
            AppForCoins app = activity.items.get(position);
            try {
                ((RewardManager) ((ASimpleApplication) activity.getApplication()).getAdManager().getRewardManager())
                        .waitForReward(app.packageId, app.reward, app.title, Constants.AD_WHERE.COINS_FOR_APPS_LIST.getId());
            } catch (Exception e) {
            }
            // Separate try blocks, so a failed reward registration still opens the store.
            try {
                // Opening a market URI needs an app that handles it; without one startActivity
                // throws, the catch swallows it, and the reward stays awaited.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageId)));
            } catch (Exception e) {
            }
        }
    }

    public static class BuyCoinsClickListener implements View.OnClickListener {

        public final AppsForCoinsActivity activity;

        public BuyCoinsClickListener(AppsForCoinsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // offerPurchase would open this list again when the store is the apps list
            activity.startActivity(new Intent(activity, BuyCoinsActivity.class));
        }
    }
}
