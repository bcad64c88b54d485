/*
 * Runs once GameActivity finds the round solved. The application's coin and round updates come
 * first, and the dialog views are filled after them.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

/**
 * Ends a solved round: pays the round's coins, moves on to the next round and shows the round-end
 * dialog with the answer, the coins and an ad.
 */
public class SolvedRunnable implements Runnable {
    public final GameActivity activity;

    public SolvedRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A round completed before (played again after a reset) pays nothing.
        int coins = TemplateApplication.instance.isRoundCompleted() ? 0 : GameActivity.getRoundCoins(activity);
        TemplateApplication.instance.addCoins(coins);
        // setRoundCompleted is called before nextRound, while the solved round is still current.
        TemplateApplication.instance.setRoundCompleted();
        TemplateApplication.instance.nextRound();

        // The answer shown is activity.currentQuestion's, read after the application has moved on
        // to the next round.
        GameActivity.getDialogAnswerText(activity).setText(activity.currentQuestion.getAnswer());
        GameActivity.getDialogCoinsText(activity).setText(String.valueOf(coins));
        // DialogContinueClickListener removes the ad again.
        activity.setupAdView(GameActivity.getAdViewRoot(activity));
        GameActivity.getRoundEndDialog(activity).setVisibility(View.VISIBLE);
    }
}
