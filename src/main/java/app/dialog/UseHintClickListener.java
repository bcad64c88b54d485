/*
 * Dialog listener for using a hint: it logs an event for the current level, then runs the
 * completion it was given.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import core.util.common.AppUtils;

public class UseHintClickListener implements DialogInterface.OnClickListener {
    public final ABaseGameActivity activity;
    public final Runnable completion;

    public UseHintClickListener(ABaseGameActivity aActivity, Runnable aCompletion) {
        activity = aActivity;
        completion = aCompletion;
    }

    public void onClick(DialogInterface dialog, int id) {
        // A failure while logging, such as a missing round or level, is only logged and does not
        // stop the completion.
        try {
            ILevel level = activity.getCurrentRound().getLevel();
            AppUtils.logEvent("UseHint", "OnLevel", activity.getGameApplication().getRestServerUrl() + "_" + level.getBg());
        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "UseHint flurry e:" + e, e);
        }
        // A null completion leaves the click doing nothing beyond the event.
        if (completion != null)
            completion.run();
    }
}
