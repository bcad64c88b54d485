/*
 * The SKU is built from the pack size on click and parsed back by coinsOf after consumption. The
 * two agree only while every product id is "coins_" followed by an integer.
 */
package app.template.coins.purchase;

import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * A coin pack's button: starts the purchase of the pack's product ("coins_" and the pack size).
 * The result comes back to the activity. The pack pays its size times the screen density.
 */
public class BuyCoinsPackListener implements View.OnClickListener {
    public static final String SKU_PREFIX = "coins_";
    public static final int PURCHASE_REQUEST = 10001;

    public final BuyCoinsActivity activity;
    public final TemplateApplication app;
    public final int packSize;

    public BuyCoinsPackListener(BuyCoinsActivity activity, TemplateApplication app, int packSize) {
        this.activity = activity;
        this.app = app;
        this.packSize = packSize;
    }

    /**
     * @return the coins a bought product pays, e.g. 900 * density for "coins_900"
     */
    public static int coinsOf(String sku) {
        // Example: "coins_400" at a density of 2 gives 800. A suffix that is not an integer makes
        // parseInt throw NumberFormatException.
        return (int) (Integer.parseInt(sku.substring(SKU_PREFIX.length())) * TemplateApplication.instance.getScreenDensity());
    }

    @Override
    public void onClick(View v) {
        // The activity is both the context and the result listener, and PURCHASE_REQUEST is the
        // request code the result comes back with.
        activity.iabHelper.launchPurchaseFlow(activity, SKU_PREFIX + packSize, PURCHASE_REQUEST, activity);
    }
}
