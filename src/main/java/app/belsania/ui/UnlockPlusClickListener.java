/*
 * Yes-button of the first remove-ads dialog. It charges the stored price and raises the ads-free
 * status to 200, or offers the store when coins fall short.
 */
package app.belsania.ui;

import android.content.DialogInterface;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;

public class UnlockPlusClickListener implements DialogInterface.OnClickListener {

    public final RemoveAdsPlusClickListener parent;
    public final int price;

    public UnlockPlusClickListener(RemoveAdsPlusClickListener l, int p) {
        parent = l;
        price = p;
    }

    @Override
    public void onClick(DialogInterface _dialog, int which) {
        // The purchase goes ahead only while isAdsFreeBelow(200) is true; otherwise the click does
        // nothing.
        if (parent.activity.getGameApplication().isAdsFreeBelow(200)) {
            // Adding the negated price is the charge, and its boolean result picks the branch:
            // true logs the event, sets the status and refreshes the buttons; false shows the
            // not-enough-coins dialog.
            if (TemplateApplication.instance.addCoins(-price)) {
                AppUtils.logEvent("add_free_plus", new String[]{"Status"}, new String[]{"Confirmed"});

                // The status is set before updateAdFreeButtons so that the refresh sees the new
                // tier.
                parent.activity.getGameApplication().setAdsFreeStatus(200);

                parent.activity.updateAdFreeButtons();
            } else {
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(parent.activity.getSettingsActivity());
                dialog.setTitle(parent.activity.getString(R.string.not_enough_coins));
                // The format gets the current coins and then the price, for example 30 and 40.
                dialog.setMessage(String.format(parent.activity.getString(R.string.you_do_not_have_enough_coins),
                        parent.activity.getGameApplication().getCoins(), price));
                dialog.setNegativeButton(parent.activity.getString(R.string.no), new CancelUnlockPlusListener(this));
                dialog.setPositiveButton(parent.activity.getString(R.string.yes), new OpenStoreListener(this));
                dialog.show();
            }
        }
    }
}
