/*
 * Fixes the pack at 900, so the product bought is "coins_900"; at a density of 3 it pays 2700.
 */
package app.template.coins.purchase;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * The button of the 900-coin pack.
 */
public class Buy900Listener extends BuyCoinsPackListener {

    public Buy900Listener(BuyCoinsActivity activity, TemplateApplication app) {
        super(activity, app, 900);
    }
}
