/*
 * Negative button of the not-enough-coins dialog; it does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public class PurchaseNoClickListener implements DialogInterface.OnClickListener {
    public PurchaseNoClickListener(ConfirmCoinPurchaseListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
