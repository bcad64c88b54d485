package ad.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.common.ads.storage.v2.AdSelfPromoBannerPart;

import app.rewards.RewardListener;

public class PromoBannerClickListener implements View.OnClickListener {
    public final BannerManager manager;
    public final AdSelfPromoBannerPart promoPart;

    public PromoBannerClickListener(BannerManager manager, AdSelfPromoBannerPart promoPart) {
        this.manager = manager;
        this.promoPart = promoPart;
    }

    @Override
    public void onClick(View view) {
        // The reward listener is cast to RewardManager; the boolean from waitForReward is ignored,
        // so the store opens even when the package was already rewarded or the save failed.
        RewardListener rewardListener = manager.adManager.getRewardManager();
        ((RewardManager) rewardListener).waitForReward(promoPart.getPackageId(), promoPart.getReward(),
                null, manager.secondaryWhere.getId());
        try {
            // A missing store app or another start failure is only printed.
            manager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promoPart.getPackageId())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
