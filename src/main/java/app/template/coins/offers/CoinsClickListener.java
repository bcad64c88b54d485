/*
 * Starts a new BuyCoinsActivity from the get-coins screen with one boolean extra. It keeps only
 * the activity it launches from and ignores the tapped view.
 */
package app.template.coins.offers;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.bravaren.template.getcoins.GetCoinsActivity;

/**
 * The buy-coins entry of the get-coins screen: opens the coin packs without their "get free
 * coins" button, which would lead back here.
 */
public class CoinsClickListener implements View.OnClickListener {
    public final GetCoinsActivity activity;

    public CoinsClickListener(GetCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BuyCoinsActivity.class).putExtra("removeFreeCoinsBttn", true));
    }
}
