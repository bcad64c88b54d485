/*
 * Implements the setup callback with an empty body and keeps no fields, so handing it anywhere has
 * no effect. SetupFinishedListener is the one that reports a failed setup.
 */
package app.template.coins.purchase;

import app.template.coins.billing.IabHelper;
import app.template.coins.billing.IabResult;

import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * Kept in BuyCoinsActivity.purchaseListener, which nothing hands to the helper; it does nothing.
 * Setup ends in SetupFinishedListener. The activity argument is not kept.
 */
public class PurchaseListener implements IabHelper.OnSetupFinishedListener {

    public PurchaseListener(BuyCoinsActivity activity) {
    }

    @Override
    public void onSetupFinished(IabResult result) {
    }
}
