/*
 * Handles the dialog being cancelled: logs a click for adId with testMode as the second flag and
 * the market flag false, then runs onAcceptAction if one is set.
 */
package ad.manager;

import android.content.DialogInterface;

public class PromoCancelListener implements DialogInterface.OnCancelListener {
    public final SelfPromoController owner;
    public final boolean testMode;
    public final String adId;

    public PromoCancelListener(SelfPromoController owner, boolean testMode, String adId) {
        this.owner = owner;
        this.testMode = testMode;
        this.adId = adId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SelfPromoController.logPromoClick(owner, testMode, adId, false);

        if (owner.onAcceptAction != null) {
            owner.onAcceptAction.run();
        }
    }
}
