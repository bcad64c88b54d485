/*
 * Dialog button handler that records acceptance of the privacy policy at policyIndex. It writes 1
 * under the manager's state key and under "privacy_accepted_v2_<index>", then reports an
 * "accept_v2" event.
 */
package ad.manager;

import android.content.DialogInterface;

public class PrivacyAcceptListener implements DialogInterface.OnClickListener {
    public final AdVarManager adManager;
    public final int policyIndex;

    public PrivacyAcceptListener(AdVarManager adManager, int policyIndex) {
        this.adManager = adManager;
        this.policyIndex = policyIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The writes are two separate apply edits and all exceptions are swallowed, so a failure
        // after the first write leaves only that key set.
        try {
            adManager.prefs.edit().putInt(adManager.privacyStateKey(policyIndex), 1).apply();
            adManager.prefs.edit().putInt("privacy_accepted_v2_" + policyIndex, 1).apply();
            adManager.helper.statisticEvent("Privacy", "policyType_" + policyIndex, "accept_v2");
        } catch (Exception ign) {}
    }
}
