/*
 * Opens a confirm dialog for the remove-ads-plus option. Its title shows the price, reduced by the
 * discount in one case. The positive button goes to CoinSpendClickListener with that price, and
 * the negative button goes to NoOpStoreListener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.R;

public class RemoveAdsPlusClickListener implements View.OnClickListener {

    public final ABaseGameActivity activity;
    public final int price;
    public final int discount;

    public RemoveAdsPlusClickListener(ABaseGameActivity activity, int price, int discount) {
        super();
        this.activity = activity;
        this.price = price;
        this.discount = discount;
    }

    @Override
    public void onClick(View v) {
        int adjustedPrice = price;
        // The discount applies only when isAdsFreeBelow(100) is false. For price 500 and discount
        // 100 that gives 400; otherwise the full 500 is charged.
        if (!activity.getGameApplication().isAdsFreeBelow(100)) {
            adjustedPrice -= discount;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
        builder.setTitle(String.format(activity.getString(R.string.remove_ads_plus), adjustedPrice));
        builder.setMessage(activity.getString(R.string.remove_ads_desc_plus));
        builder.setNegativeButton(activity.getString(R.string.no), new NoOpStoreListener(this));
        builder.setPositiveButton(activity.getString(R.string.yes), new CoinSpendClickListener(this, adjustedPrice));
        builder.show();
    }
}
