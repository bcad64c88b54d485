/*
 * Click listener that shows a yes/no dialog about removing ads, with the title formatted from the
 * ad count given at construction and each button handled by its own listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.R;

public class RemoveAdsClickListener implements View.OnClickListener {
    public final ABaseGameActivity activity;
    public final int adCount;

    public RemoveAdsClickListener(ABaseGameActivity aActivity, int aAdCount) {
        activity = aActivity;
        adCount = aAdCount;
    }

    public void onClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.getContext());
        // The remove_ads string takes adCount as its format argument.
        alertDialogBuilder.setTitle(String.format(activity.getString(R.string.remove_ads), adCount));
        alertDialogBuilder.setMessage(activity.getString(R.string.remove_ads_desc));
        // Both button listeners get this listener, so they can reach its activity and adCount.
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.no), new RemoveAdsCancelListener(this));
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new RemoveAdsConfirmListener(this));
        alertDialogBuilder.show();
    }
}
