/*
 * Sends the user to the package's market page: the click is logged with the market flag true, the
 * reward wait is registered under primaryWhere's id, and rewardType falls back to
 * fallbackRewardType when null.
 */
package ad.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Like the rewarded variant, but it registers a reward amount of 0 and logs with the second flag
 * false. The cast to RewardManager is not guarded.
 */
public class MarketNoRewardClick implements DialogInterface.OnClickListener {

    public final SelfPromoController owner;
    public final String packageName;
    public final String rewardType;
    public final String fallbackRewardType;

    public MarketNoRewardClick(SelfPromoController owner,
                               String packageName,
                               String rewardType,
                               String fallbackRewardType) {

        this.owner = owner;
        this.packageName = packageName;
        this.rewardType = rewardType;
        this.fallbackRewardType = fallbackRewardType;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfPromoController.logPromoClick(owner, false, packageName, true);
        ((RewardManager) owner.adManager.getRewardManager()).waitForReward(packageName, 0,  rewardType == null ? fallbackRewardType:rewardType, owner.primaryWhere.getId());
        try {
            // If no activity can handle the market URI, startActivity throws; the stack trace is
            // printed and the dismiss action below still runs.
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path ends with onDismissAction, not onAcceptAction as the dismiss handlers do.
        if (owner.onDismissAction != null) {
            owner.onDismissAction.run();
        }
    }
}
