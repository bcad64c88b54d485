/*
 * Dialog button handler that logs a promo click for adId with the second flag false and the market
 * flag false, then runs the controller's onAcceptAction when one is set.
 */
package ad.manager;

import android.content.DialogInterface;

public class DismissNoRewardAltClick implements DialogInterface.OnClickListener {
    public final SelfPromoController host;
    public final String adId;

    public DismissNoRewardAltClick(SelfPromoController owner, String adId) {
        this.host = owner;
        this.adId = adId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfPromoController.logPromoClick(host, false, adId, false);
        if (host.onAcceptAction != null) {
            host.onAcceptAction.run();
        }
    }
}
