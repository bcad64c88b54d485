/*
 * Dialog listener for spending coins to reach ads-free status 200. It acts only while the
 * application is ads-free below 200; if the coins can be taken, status is set and the activity's
 * buttons refresh, otherwise a second dialog offers the store.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;

import core.util.common.AppUtils;

public class CoinSpendClickListener implements DialogInterface.OnClickListener {
    public final RemoveAdsPlusClickListener owner;
    public final int price;

    public CoinSpendClickListener(RemoveAdsPlusClickListener aOwner, int aPrice) {
        owner = aOwner;
        price = aPrice;
    }

    public void onClick(DialogInterface dialog, int id) {
        // At status 200 or above the click does nothing, so no coins are taken twice.
        if (owner.activity.getGameApplication().isAdsFreeBelow(200)) {
            // Coins are taken by adding the negative price; a false return leads to the not-enough
            // dialog and no status change.
            if (TemplateApplication.instance.addCoins(-price)) {
                AppUtils.logEvent("add_free_plus", new String[]{"Status"}, new String[]{"Confirmed"});
                // Status is raised before the buttons refresh, so they show the new state.
                owner.activity.getGameApplication().setAdsFreeStatus(200);
                owner.activity.updateAddFreeButtons();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
                alertDialogBuilder.setTitle(owner.activity.getString(R.string.not_enough_coins));
                // The message is formatted with the current coin count first and the price second.
                alertDialogBuilder.setMessage(String.format(owner.activity.getString(R.string.you_do_not_have_enough_coins), owner.activity.getGameApplication().getCoins(), price));
                alertDialogBuilder.setNegativeButton(owner.activity.getString(R.string.no), new NoOpCancelCoinsListener(CoinSpendClickListener.this));
                // Yes opens the store through OpenStoreOnConfirmListener; no does nothing.
                alertDialogBuilder.setPositiveButton(owner.activity.getString(R.string.yes), new OpenStoreOnConfirmListener(CoinSpendClickListener.this));
                alertDialogBuilder.show();
            }
        }
    }
}
