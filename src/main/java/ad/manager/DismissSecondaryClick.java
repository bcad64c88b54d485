/*
 * Logs the click for adId with the second flag true and market flag false, exactly as the primary
 * dismiss does, then runs onAcceptAction when the host has one.
 */
package ad.manager;

import android.content.DialogInterface;

public class DismissSecondaryClick implements DialogInterface.OnClickListener {
    public final SelfPromoController host;
    public final String adId;

    public DismissSecondaryClick(SelfPromoController owner, String adId) {
        this.host = owner;
        this.adId = adId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfPromoController.logPromoClick(host, true, adId, false);
        if (host.onAcceptAction != null) {
            host.onAcceptAction.run();
        }
    }
}
