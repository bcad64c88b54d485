/*
 * Passes 7000 to the base listener, so the product is "coins_7000", paid as 7000 times the screen
 * density.
 */
package app.template.coins.purchase;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * The button of the 7000-coin pack.
 */
public class Buy7000Listener extends BuyCoinsPackListener {

    public Buy7000Listener(BuyCoinsActivity activity, TemplateApplication app) {
        super(activity, app, 7000);
    }
}
