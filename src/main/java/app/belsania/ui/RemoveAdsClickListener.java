/*
 * Opens the remove-ads confirmation dialog on a settings-screen click. Its Yes button runs
 * CoinPurchaseConfirmListener, which reads activity and coinCost back through this object, and its
 * No button runs a listener that does nothing.
 */
package app.belsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class RemoveAdsClickListener implements View.OnClickListener {
    public final BelsaNiaSettingsActivity activity;
    public final int coinCost;

    public RemoveAdsClickListener(BelsaNiaSettingsActivity activity, int coinCost) {
        this.activity = activity;
        this.coinCost = coinCost;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getSettingsActivity());
        // coinCost is formatted into the remove_ads string as its only argument, so the title
        // shows the price.
        builder.setTitle(String.format(activity.getString(R.string.remove_ads), coinCost));
        builder.setMessage(activity.getString(R.string.remove_ads_desc));
        builder.setNegativeButton(activity.getString(R.string.no), new EmptyRemoveAdsCancelListener(this));
        builder.setPositiveButton(activity.getString(R.string.yes), new CoinPurchaseConfirmListener(this));
        builder.show();
    }
}
