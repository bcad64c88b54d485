/*
 * Negative button of the remove-ads-plus-plus dialog; it does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public class RemoveAdsNoClickListener implements DialogInterface.OnClickListener {

    public RemoveAdsNoClickListener(RemoveAdsPlusPlusClickListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
