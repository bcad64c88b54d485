/*
 * Positive button of the remove-ads-plus-plus dialog. It spends the adjusted price in coins to
 * raise the ads-free status to 300, or offers to buy coins when the balance is too small.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;

public class ConfirmCoinPurchaseListener implements DialogInterface.OnClickListener {
    public final RemoveAdsPlusPlusClickListener parent;
    public final int price;

    public ConfirmCoinPurchaseListener(RemoveAdsPlusPlusClickListener parent, int price) {
        super();
        this.parent = parent;
        this.price = price;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click has no effect unless the current ads-free status is below 300.
        if (parent.activity.getGameApplication().isAdsFreeBelow(300)) {
            // A false result is treated as too few coins, so the status is left unchanged.
            if (TemplateApplication.instance.addCoins(-price)) {
                AppUtils.logEvent("add_free_plus_plus", new String[] { "Status" }, new String[] { "Confirmed" });
                parent.activity.getGameApplication().setAdsFreeStatus(300);
                // Refreshes the buttons so the new status is shown at once.
                parent.activity.updateAddFreeButtons();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                builder.setTitle(parent.activity.getString(R.string.not_enough_coins));
                // Fills the message with the current coin balance and the required price.
                builder.setMessage(String.format(parent.activity.getString(R.string.you_do_not_have_enough_coins),
                        parent.activity.getGameApplication().getCoins(), price));
                builder.setNegativeButton(parent.activity.getString(R.string.no), new PurchaseNoClickListener(this));
                builder.setPositiveButton(parent.activity.getString(R.string.yes), new BuyCoinsYesClickListener(this));
                builder.show();
            }
        }
    }
}
