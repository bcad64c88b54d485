/*
 * Passes 2500 to the base listener; a click launches "coins_2500", e.g. 5000 coins at a density of
 * 2.
 */
package app.template.coins.purchase;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * The button of the 2500-coin pack.
 */
public class Buy2500Listener extends BuyCoinsPackListener {

    public Buy2500Listener(BuyCoinsActivity activity, TemplateApplication app) {
        super(activity, app, 2500);
    }
}
