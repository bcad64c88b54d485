/*
 * Dialog listener that skips the current level without cost: it logs the event, marks the round
 * skipped, runs the completion and then starts the level flow again.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import core.util.common.AppUtils;

public class UseSkipListener implements DialogInterface.OnClickListener {
    public final ABaseGameActivity activity;
    public final Runnable completion;

    public UseSkipListener(ABaseGameActivity aActivity, Runnable aCompletion) {
        activity = aActivity;
        completion = aCompletion;
    }

    public void onClick(DialogInterface dialog, int id) {
        // A failure while logging, such as a missing level, is only logged and does not stop the
        // skip.
        try {
            ILevel level = activity.getCurrentRound().getLevel();
            AppUtils.logEvent("UseSkip", "OnLevel", activity.getGameApplication().getRestServerUrl() + "_" + level.getBg());
        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "UseSkip flurry e:" + e, e);
        }

        // Marked skipped before completion runs, and before onLevelStarted moves on from it.
        activity.getCurrentRound().setFinishedOrSkipped(true);
        // A null completion is skipped, but onLevelStarted still runs.
        if (completion != null)
            completion.run();
        activity.onLevelStarted();
    }
}
