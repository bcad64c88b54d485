/*
 * Yes handler of the remove-ads dialog built by RemoveAdsClickListener, which reads activity and
 * coinCost through owner. It charges coinCost coins and, on success, logs the confirmation, sets
 * the ad-free status and refreshes the settings buttons. When the charge is refused it opens a
 * not-enough-coins dialog whose Yes button leads to RemoveAdsPurchaseListener.
 */
package app.belsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;

import core.util.common.AppUtils;

public class CoinPurchaseConfirmListener implements DialogInterface.OnClickListener {
    public final RemoveAdsClickListener owner;

    public CoinPurchaseConfirmListener(RemoveAdsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The whole click is ignored unless isAdsFreeBelow(100) holds.
        if (owner.activity.getGameApplication().isAdsFreeBelow(100)) {
            // The cost is passed to addCoins negated; a false result takes the not-enough-coins
            // branch below.
            if (TemplateApplication.instance.addCoins(-owner.coinCost)) {
                AppUtils.logEvent("add_free", new String[]{"Status"}, new String[]{"Confirmed"});
                owner.activity.getGameApplication().setAdsFreeStatus(100);
                owner.activity.updateAdFreeButtons();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.getSettingsActivity());
                builder.setTitle(owner.activity.getString(R.string.not_enough_coins));
                String description = String.format(owner.activity.getString(R.string.you_do_not_have_enough_coins), owner.activity.getGameApplication().getCoins(), owner.coinCost);
                builder.setMessage(description);
                builder.setNegativeButton(owner.activity.getString(R.string.no), new EmptyCoinCancelListener(this));
                builder.setPositiveButton(owner.activity.getString(R.string.yes), new RemoveAdsPurchaseListener(this));
                builder.show();
            }
        }
    }

}
