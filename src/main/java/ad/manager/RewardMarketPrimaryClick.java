/*
 * Positive-button handler for a rewarded promo: after requesting the market page it runs
 * onDismissAction, whether or not startActivity succeeded.
 */
package ad.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Logs the click and registers the awaited reward, using fallbackRewardType when rewardType is
 * null. It then opens the market page. getRewardManager must return a RewardManager, or the cast
 * throws before anything else happens.
 */
public class RewardMarketPrimaryClick implements DialogInterface.OnClickListener {
    public final SelfPromoController host;
    public final String            packageName;
    public final int               rewardAmount;
    public final String            rewardType;
    public final String            fallbackRewardType;

    public RewardMarketPrimaryClick(SelfPromoController owner,
                                    String packageName,
                                    int rewardAmount,
                                    String rewardType,
                                    String fallbackRewardType) {

        this.host = owner;
        this.packageName = packageName;
        this.rewardAmount = rewardAmount;
        this.rewardType = rewardType;
        this.fallbackRewardType = fallbackRewardType;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both flags are true here: the second marks this button and the last marks a market
        // click, with the package name as the id.
        SelfPromoController.logPromoClick(host, true, packageName, true);
        ((RewardManager) host.adManager.getRewardManager()).waitForReward(packageName,
                rewardAmount,
                rewardType == null ? fallbackRewardType : rewardType,
                host.primaryWhere.getId());
        try {
            host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the market request, so the dialog's owner is told to dismiss even when no
        // market page opened.
        if (host.onDismissAction != null) {
            host.onDismissAction.run();
        }
    }
}
