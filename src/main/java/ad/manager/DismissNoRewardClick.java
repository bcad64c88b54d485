/*
 * Logs a promo click for adId with both boolean flags false, then runs the owner's onAcceptAction
 * if present; the dialog and button index are not read.
 */
package ad.manager;

import android.content.DialogInterface;

public class DismissNoRewardClick implements DialogInterface.OnClickListener {
    public final SelfPromoController owner;
    public final String adId;

    public DismissNoRewardClick(SelfPromoController owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfPromoController.logPromoClick(owner, false, adId, false);
        if (owner.onAcceptAction != null) {
            owner.onAcceptAction.run();
        }
    }
}
