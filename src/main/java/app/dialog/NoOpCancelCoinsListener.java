/*
 * Dialog button listener whose click does nothing; its owner is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

public class NoOpCancelCoinsListener implements DialogInterface.OnClickListener {
    public NoOpCancelCoinsListener(CoinSpendClickListener owner) {}
    public void onClick(DialogInterface dialog, int id) {}
}
