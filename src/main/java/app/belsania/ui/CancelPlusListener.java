/*
 * Negative-button handler for the plus-plus remove-ads dialog; it ignores both its constructor
 * argument and the click.
 */
package app.belsania.ui;

import android.content.DialogInterface;

public class CancelPlusListener implements DialogInterface.OnClickListener {

    public CancelPlusListener(RemoveAdsPlusPlusClickListener listener) {
    }

    @Override
    public void onClick(DialogInterface _dialog, int which) {    }
}
