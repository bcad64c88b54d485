/*
 * Does nothing when the not-enough-coins dialog's No button is pressed; the constructor ignores
 * its owner argument.
 */
package app.belsania.ui;

import android.content.DialogInterface;

public class EmptyCoinCancelListener implements DialogInterface.OnClickListener {
    public EmptyCoinCancelListener(CoinPurchaseConfirmListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
