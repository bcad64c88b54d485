/*
 * Click handler for the first remove-ads tier. It works out a price, shows a yes/no dialog titled
 * with that price, and on yes passes the same price to UnlockPlusClickListener, which does the
 * coin charge.
 */
package app.belsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class RemoveAdsPlusClickListener implements View.OnClickListener {

    public final BelsaNiaSettingsActivity activity;
    public final int basePrice;
    public final int discount;

    public RemoveAdsPlusClickListener(BelsaNiaSettingsActivity a, int bp, int d) {
        activity = a;
        basePrice = bp;
        discount = d;
    }

    @Override
    public void onClick(View _view) {
        int price = basePrice;
        // The discount applies when isAdsFreeBelow(100) is false. For example, a base of 50 with a
        // discount of 10 shows 40 and charges 40. The price is fixed when the dialog is built.
        if (!activity.getGameApplication().isAdsFreeBelow(100)) {
            price -= discount;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.getSettingsActivity());
        dialog.setTitle(String.format(activity.getString(R.string.remove_ads_plus),
                price));
        dialog.setMessage(activity.getString(R.string.remove_ads_desc_plus));
        dialog.setNegativeButton(activity.getString(R.string.no), new EmptyDialogListener(this));
        dialog.setPositiveButton(activity.getString(R.string.yes), new UnlockPlusClickListener(this, price));
        dialog.show();
    }
}
