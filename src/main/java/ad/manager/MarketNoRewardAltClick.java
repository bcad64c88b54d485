/*
 * Dialog button handler that logs the click with the package name in the id slot and the market
 * flag true, registers a zero-amount reward wait under primaryWhere's id, opens the market page
 * and then runs onDismissAction.
 */
package ad.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MarketNoRewardAltClick implements DialogInterface.OnClickListener {
    public final SelfPromoController  host;
    public final String               packageName;
    public final String               rewardType;
    public final String               fallbackRewardType;

    public MarketNoRewardAltClick(SelfPromoController owner,
                                  String packageName,
                                  String rewardType,
                                  String fallbackRewardType) {

        this.host = owner;
        this.packageName = packageName;
        this.rewardType = rewardType;
        this.fallbackRewardType = fallbackRewardType;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null rewardType is replaced by fallbackRewardType when the wait is registered.
        SelfPromoController.logPromoClick(host, false, packageName, true);
        ((RewardManager) host.adManager.getRewardManager()).waitForReward(packageName,
                0,
                rewardType == null ? fallbackRewardType : rewardType,
                host.primaryWhere.getId());
        try {
            host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (host.onDismissAction != null) {
            host.onDismissAction.run();
        }
    }
}
