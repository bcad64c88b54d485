/*
 * Continue button of the round-end dialog. It hides the dialog, clears any ad views, logs the
 * finished round and counts a gameplay. It then loads the next level and may show a rate or promo
 * dialog.
 */
package app.dialog;

import android.view.View;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.template.ABaseGameActivity;

public class NextRoundClickListener implements View.OnClickListener {
    public final ABaseGameActivity activity;

    public NextRoundClickListener(ABaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.roundEndDialog.setVisibility(View.INVISIBLE);
        // adViewRoot can be null, so it is cleared only when present.
        if (activity.adViewRoot != null) {
            activity.adViewRoot.removeAllViews();
        }
        AppUtils.logEvent("Game", "Round complete", TemplateApplication.instance.getCurrentRound() + "");
        TemplateApplication.instance.incrementGameplays();
        if (activity.isHintAllowed()) {
            try {
                // Any failure while sending the privacy event is ignored, so the level still
                // loads.
                if (activity.getGameApplication().isInactivityEnabled()) {
                    activity.getGameApplication().getAdManager().privacyEvent(Constants.PrivacyEvent.CONTINUE_PRESSED, activity.getGameApplication().getSessionLimit());
                }
            } catch (Exception ignored) {
            }
            ABaseGameActivity.loadLevel(activity, TemplateApplication.instance.getCurrentRound(), false);
            // The rate dialog appears only on the exact gameplay whose count equals getAdVersion,
            // not on every later one.
            if (activity.getGameApplication().isInterstitialEnabled()
                    && (TemplateApplication.instance.getGameplaysCount() == activity.getGameApplication().getAdVersion())) {
                ABaseGameActivity.showRateDialogFor(activity);
            } else if (activity.getGameApplication().getIngamePromoType() != Constants.IngamePromoDlgType.NONE) {
                // With getCoinsPerAward 5, rounds 4, 9 and 14 qualify, because (4+1) % 5 == 0.
                // Rounds up to 3 never show the promo.
                if (TemplateApplication.instance.getCurrentRound() > 3 &&
                        ((TemplateApplication.instance.getCurrentRound() + 1) %
                                activity.getGameApplication().getCoinsPerAward()) == 0) {
                    ABaseGameActivity.showPromoDialog(activity);
                }
            }
        } else {
            // When hints are not allowed, the level at index levels.items.size() is loaded instead
            // of the current round.
            ABaseGameActivity.loadLevel(activity, activity.levels.items.size(), false);
        }
    }
}
