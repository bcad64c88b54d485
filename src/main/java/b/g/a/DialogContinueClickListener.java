/*
 * Hides the round-end dialog and empties the ad container before counting the gameplay. The count
 * read afterwards already includes the round just finished, and it picks one follow-up.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * Continue on the round-end dialog: loads the next round, then asks for a rating once
 * (RATE_GAMEPLAYS rounds played), offers an app to install every OFFER_INTERVAL rounds, and else
 * shows an interstitial when the app has ads.
 */
public class DialogContinueClickListener implements View.OnClickListener {
    public static final int RATE_GAMEPLAYS = 5;
    public static final int OFFER_INTERVAL = 4;

    public final GameActivity activity;

    public DialogContinueClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameActivity.getRoundEndDialog(activity).setVisibility(View.INVISIBLE);
        GameActivity.getAdViewRoot(activity).removeAllViews();
        AppUtils.logEvent("Game", "Round complete", TemplateApplication.instance.getCurrentRound() + "");
        TemplateApplication.instance.incrementGameplays();
        GameActivity.loadLevel(activity, TemplateApplication.instance.getCurrentRound(), false);

        int gameplays = TemplateApplication.instance.getGameplaysCount();
        // The rate dialog comes first: at 5 gameplays neither the offer nor the interstitial is
        // tried.
        if (gameplays == RATE_GAMEPLAYS) {
            GameActivity.buildRateDialog(activity);
        } else if (gameplays % OFFER_INTERVAL != 0 || !GameActivity.offerInstall(activity)) {
            if (TemplateApplication.instance.isAdsEnabled()) {
                TemplateApplication.instance.showInterstitial(activity, true);
            }
        }
    }
}
