/*
 * Carries the cost, event name and action it was given. A click takes the coins, logs a
 * confirmation with the 1-based round, then runs the action; a refused deduction skips both.
 */
package b.g.a;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * Yes on the clue dialog: the clue's action runs only when the cost could be taken from the coins.
 */
public class ClueYesListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;
    public final int cost;
    public final String eventName;
    public final Runnable action;

    public ClueYesListener(GameActivity activity, int cost, String eventName, Runnable action) {
        this.activity = activity;
        this.cost = cost;
        this.eventName = eventName;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With cost 30, addCoins(-30) must return true before the log and the action happen.
        if (TemplateApplication.instance.addCoins(-cost)) {
            AppUtils.logEvent(eventName, new String[]{"Status", "Round (ver2)"},
                    new String[]{"Confirmed", String.valueOf(TemplateApplication.instance.getCurrentRound() + 1)});
            action.run();
        }
    }
}
