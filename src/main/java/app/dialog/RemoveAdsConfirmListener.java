/*
 * Reads the price and the activity from its RemoveAdsClickListener owner and works through the
 * application's coin store. A successful deduction logs the event, saves the status and refreshes
 * the activity's buttons. A refused one opens a shortfall dialog whose yes button gets a
 * ShowStoreListener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;

/**
 * Yes on the remove-ads dialog: spends adCount coins to set the ads-free status to 100, or shows a
 * shortfall dialog.
 */
public class RemoveAdsConfirmListener implements DialogInterface.OnClickListener {
    public final RemoveAdsClickListener owner;

    public RemoveAdsConfirmListener(RemoveAdsClickListener aOwner) {
        owner = aOwner;
    }

    public void onClick(DialogInterface dialog, int id) {
        // Nothing happens once the status is 100 or more.
        if (owner.activity.getGameApplication().isAdsFreeBelow(100)) {
            // addCoins gets the price negated, e.g. -300 for an adCount of 300. Its boolean result
            // chooses between applying the purchase and showing the shortfall dialog.
            if (TemplateApplication.instance.addCoins(-owner.adCount)) {
                AppUtils.logEvent("add_free", new String[]{"Status"}, new String[]{"Confirmed"});
                // The status is written only after the coins were taken, and before the buttons
                // are refreshed.
                owner.activity.getGameApplication().setAdsFreeStatus(100);
                owner.activity.updateAddFreeButtons();
            } else {
                // The shortfall dialog is built on the owner's activity, not on the dialog that
                // was tapped.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
                alertDialogBuilder.setTitle(owner.activity.getString(R.string.not_enough_coins));
                // The format arguments are the current coins, then the price.
                alertDialogBuilder.setMessage(String.format(owner.activity.getString(R.string.you_do_not_have_enough_coins), owner.activity.getGameApplication().getCoins(), owner.adCount));
                alertDialogBuilder.setNegativeButton(owner.activity.getString(R.string.no), new NoOpActivityListener(owner.activity));
                alertDialogBuilder.setPositiveButton(owner.activity.getString(R.string.yes), new ShowStoreListener(owner.activity));
                alertDialogBuilder.show();
            }
        }
    }
}
