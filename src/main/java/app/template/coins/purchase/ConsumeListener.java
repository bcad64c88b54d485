/*
 * Runs after a bought pack is consumed. On success it turns the product id back into coins through
 * BuyCoinsPackListener.coinsOf, credits them, toasts the amount and logs "Success". On failure it
 * only toasts and logs.
 */
package app.template.coins.purchase;

import android.widget.Toast;

import app.template.coins.billing.IabHelper;
import app.template.coins.billing.IabResult;
import app.template.coins.billing.Purchase;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

import core.util.common.AppUtils;

/**
 * End of consuming a bought pack: only a consumed pack pays its coins.
 */
public class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    public final BuyCoinsActivity activity;

    public ConsumeListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            // The amount comes from the consumed SKU, not from the button tapped, e.g.
            // "coins_2500" at density 2 credits 5000.
            int coins = BuyCoinsPackListener.coinsOf(purchase.getSku());
            TemplateApplication.instance.addCoins(coins);
            Toast.makeText(activity, activity.getString(R.string.received_the_award) + " " + coins, Toast.LENGTH_LONG).show();
            AppUtils.logEvent("Buy", "Result", "Success");
        } else {
            Toast.makeText(activity, activity.getString(R.string.coins_not_purchased), Toast.LENGTH_LONG).show();
            AppUtils.logEvent("Buy", "Result", "Failure");
        }
    }
}
