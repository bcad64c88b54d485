/*
 * Dialog listener that skips the current level for coins. Only when the coins can be taken does it
 * log the event, mark the round as skipped, reset the coin balance, run the completion and start
 * the next level, in that order.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import core.util.common.AppUtils;

public class UseSkipCoinsListener implements DialogInterface.OnClickListener {
    public final ABaseGameActivity activity;
    public final int coins;
    public final Runnable completion;

    public UseSkipCoinsListener(ABaseGameActivity aActivity, int aCoins, Runnable aCompletion) {
        activity = aActivity;
        coins = aCoins;
        completion = aCompletion;
    }

    public void onClick(DialogInterface dialog, int id) {
        // When taking the coins fails, the click does nothing at all.
        if (TemplateApplication.instance.addCoins(-coins)) {
            try {
                // A logging failure is only logged and does not stop the skip.
                ILevel level = activity.getCurrentRound().getLevel();
                AppUtils.logEvent("UseSkip", "OnLevel", activity.getGameApplication().getRestServerUrl() + "_" + level.getBg());
            } catch (Exception e) {
                Log.e("varrav_tmplt_old", "UseSkip flurry e:" + e, e);
            }

            // Marked before onLevelStarted so the start sees the round as done.
            activity.getCurrentRound().setFinishedOrSkipped(true);
            activity.resetCoinBalance();
            if (completion != null)
                completion.run();
            activity.onLevelStarted();
        }
    }
}
