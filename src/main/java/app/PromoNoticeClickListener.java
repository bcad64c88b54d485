package app;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.brirelin.common.Constants;
import com.brirelin.common.storage.PromoMessage;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

import app.rewards.RewardListener;

public class PromoNoticeClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;
	public final PromoMessage promo;

	public PromoNoticeClickListener(FTCGameLikeMainActivity aActivity, PromoMessage promoToSurprise) {
		activity = aActivity;
		promo = promoToSurprise;
	}

	public void onClick(View view) {

		// The reward wait is registered only when a package id exists. A failure there is logged
		// and does not stop the store page from opening.
		if (promo.getPackageId() != null) {
			try {
				((RewardListener) activity.getGameApplication().getAdManager().getRewardManager()).waitForReward(promo.getPackageId(), 0, null, Constants.AD_WHERE.MAIN_MENU_NOTICE.getId());
			} catch (Exception e) {
				Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad packageId:" + promo.getPackageId());
			}
		}
		// Runs whether or not the reward registration succeeded. A failed launch, such as having
		// no market handler, is only logged. A notice without a package id has no store page.
		if (promo.getPackageId() == null) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.getPackageId())));
		} catch (Exception anfe) {
			Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad packageId:" + promo.getPackageId());
		}
	}
}
