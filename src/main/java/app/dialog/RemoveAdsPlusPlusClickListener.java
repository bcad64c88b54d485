/*
 * Opens a confirm dialog for the remove-ads-plus-plus option, with a price reduced according to
 * the current ads-free status. Yes goes to ConfirmCoinPurchaseListener with that price.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.R;

public class RemoveAdsPlusPlusClickListener implements View.OnClickListener {

    public final ABaseGameActivity activity;
    public final int price;
    public final int discountOne;
    public final int discountTwo;

    public RemoveAdsPlusPlusClickListener(ABaseGameActivity activity, int price, int discountOne, int discountTwo) {
        super();
        this.activity = activity;
        this.price = price;
        this.discountOne = discountOne;
        this.discountTwo = discountTwo;
    }

    @Override
    public void onClick(View v) {
        int adjustedPrice = price;
        // For price 1000, discountOne 400 and discountTwo 200: when isAdsFreeBelow(200) is false
        // the price is 600. When only isAdsFreeBelow(100) is false it is 800. When both checks are
        // true the full 1000 is charged.
        if (!activity.getGameApplication().isAdsFreeBelow(200)) {
            adjustedPrice -= discountOne;
        }
        else {
            if (!activity.getGameApplication().isAdsFreeBelow(100)) {
                adjustedPrice -= discountTwo;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
        builder.setTitle(String.format(activity.getString(R.string.remove_ads_plus_plus), adjustedPrice));
        builder.setMessage(activity.getString(R.string.remove_ads_desc_plus_plus));
        builder.setNegativeButton(activity.getString(R.string.no), new RemoveAdsNoClickListener(this));
        builder.setPositiveButton(activity.getString(R.string.yes), new ConfirmCoinPurchaseListener(this, adjustedPrice));
        builder.show();
    }
}
