/*
 * Launches GetCoinsActivity with no extras. That screen's buy entry reopens this one with its
 * free-coins button removed, so the two screens do not keep opening each other.
 */
package app.template.coins.purchase;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.bravaren.template.getcoins.GetCoinsActivity;

/**
 * "Get free coins" on the buy-coins screen: opens the install offers.
 */
public class GetFreeCoinsListener implements View.OnClickListener {
    public final BuyCoinsActivity activity;

    public GetFreeCoinsListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GetCoinsActivity.class));
    }
}
