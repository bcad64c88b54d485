/*
 * Logs a declined rating as Feedback / Rate dialog / no and writes a negative gameplays count to
 * TemplateApplication.
 */
package b.g.a;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * Cancel on the rate dialog: pushes the gameplay count below zero, so the dialog comes again only
 * after 5 * RATE_GAMEPLAYS + 1 more rounds (e.g. 26 for 5).
 */
public class RateCancelClickListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;

    public RateCancelClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Feedback", "Rate dialog", "no");
        // Example: with RATE_GAMEPLAYS 5, the count becomes -(5 * 4 + 1) = -21.
        TemplateApplication.instance.setGameplaysCount(-(DialogContinueClickListener.RATE_GAMEPLAYS * 4 + 1));
    }
}
