/*
 * Builds the logged round from the application's current round plus one at click time, e.g. index
 * 4 is logged as "5". It takes no coins.
 */
package b.g.a;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * No on the clue dialog: only logs the refusal, with the round shown 1-based like offerClue.
 */
public class ClueNoListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;
    public final String eventName;

    public ClueNoListener(GameActivity activity, String eventName) {
        this.activity = activity;
        this.eventName = eventName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent(eventName, new String[]{"Status", "Round (ver2)"},
                new String[]{"Declined", String.valueOf(TemplateApplication.instance.getCurrentRound() + 1)});
    }
}
