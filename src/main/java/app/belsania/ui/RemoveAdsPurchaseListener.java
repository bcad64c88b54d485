/*
 * Yes handler of the not-enough-coins dialog: asks TemplateApplication to offer a purchase,
 * passing the settings activity reached through the CoinPurchaseConfirmListener and
 * RemoveAdsClickListener chain.
 */
package app.belsania.ui;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class RemoveAdsPurchaseListener implements DialogInterface.OnClickListener {
    public final CoinPurchaseConfirmListener owner;

    public RemoveAdsPurchaseListener(CoinPurchaseConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateApplication.instance.offerPurchase(owner.owner.activity.getSettingsActivity());
    }
}
