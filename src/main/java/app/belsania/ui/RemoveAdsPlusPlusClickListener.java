/*
 * Click handler for the second remove-ads tier. It follows the same flow as the first tier: it
 * works out a price, shows a yes/no dialog with it, and on yes passes the price to
 * UnlockPlusPlusClickListener for the charge.
 */
package app.belsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class RemoveAdsPlusPlusClickListener implements View.OnClickListener {

    public final BelsaNiaSettingsActivity activity;
    public final int basePrice;
    public final int plusDiscount;
    public final int plusPlusDiscount;

    public RemoveAdsPlusPlusClickListener(BelsaNiaSettingsActivity a, int bp, int pd, int ppd) {
        activity = a;
        basePrice = bp;
        plusDiscount = pd;
        plusPlusDiscount = ppd;
    }

    @Override
    public void onClick(View _view) {
        int price = basePrice;
        // The tests run in order and the first match wins, so at most one discount applies. With
        // base 100, plusDiscount 30 and plusPlusDiscount 10: isAdsFreeBelow(200) false gives 70;
        // that true but isAdsFreeBelow(100) false gives 90; both true gives 100.
        if (!activity.getGameApplication().isAdsFreeBelow(200)) {
            price -= plusDiscount;
        } else if (!activity.getGameApplication().isAdsFreeBelow(100)) {
            price -= plusPlusDiscount;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.getSettingsActivity());
        dialog.setTitle(String.format(activity.getString(R.string.remove_ads_plus_plus),
                price));
        dialog.setMessage(activity.getString(R.string.remove_ads_desc_plus_plus));
        // The negative button gets CancelPlusListener, which ignores the click.
        dialog.setNegativeButton(activity.getString(R.string.no), new CancelPlusListener(this));
        dialog.setPositiveButton(activity.getString(R.string.yes), new UnlockPlusPlusClickListener(this, price));
        dialog.show();
    }
}
