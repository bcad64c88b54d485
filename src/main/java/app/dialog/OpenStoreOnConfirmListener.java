/*
 * Confirm listener of the not-enough-coins dialog that asks the application instance to offer a
 * purchase on the activity of the coin-spend listener's owner.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class OpenStoreOnConfirmListener implements DialogInterface.OnClickListener {
    public final CoinSpendClickListener owner;

    public OpenStoreOnConfirmListener(CoinSpendClickListener aOwner) { owner = aOwner; }

    public void onClick(DialogInterface dialog, int id) {
        // The activity is reached through two owners.
        TemplateApplication.instance.offerPurchase(owner.owner.activity);
    }
}
