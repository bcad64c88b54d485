/*
 * Keeps the activity but reads only the result. A success is silent, and a failure logs the
 * helper's message as a warning without changing any screen state.
 */
package app.template.coins.purchase;

import android.util.Log;

import app.template.coins.billing.IabHelper;
import app.template.coins.billing.IabResult;

import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * End of the billing setup of the buy-coins screen. A failure is only logged: a purchase tried
 * anyway ends in "coins not purchased".
 */
public class SetupFinishedListener implements IabHelper.OnSetupFinishedListener {
    public final BuyCoinsActivity activity;

    public SetupFinishedListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.w("BuyCoinsActivity", "billing setup failed: " + result.getMessage());
        }
    }
}
