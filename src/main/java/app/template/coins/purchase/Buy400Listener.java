/*
 * Fixes the pack at 400, so a click buys "coins_400"; at a density of 2 consuming it pays 800.
 */
package app.template.coins.purchase;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

/**
 * The button of the 400-coin pack.
 */
public class Buy400Listener extends BuyCoinsPackListener {

    public Buy400Listener(BuyCoinsActivity activity, TemplateApplication app) {
        super(activity, app, 400);
    }
}
