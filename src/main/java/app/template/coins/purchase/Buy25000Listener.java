/*
 * Fixes the pack size at 25000, so a click buys "coins_25000", which pays 25000 times the screen
 * density once consumed.
 */
package app.template.coins.purchase;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * The button of the 25000-coin pack.
 */
public class Buy25000Listener extends BuyCoinsPackListener {

    public Buy25000Listener(BuyCoinsActivity activity, TemplateApplication app) {
        super(activity, app, 25000);
    }
}
