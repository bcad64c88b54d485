/*
 * Positive button of the not-enough-coins dialog. It opens the coin purchase offer on the activity
 * reached through the confirm listener and its remove-ads parent.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class BuyCoinsYesClickListener implements DialogInterface.OnClickListener {
    public final ConfirmCoinPurchaseListener parent;

    public BuyCoinsYesClickListener(ConfirmCoinPurchaseListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateApplication.instance.offerPurchase(parent.parent.activity);
    }
}
