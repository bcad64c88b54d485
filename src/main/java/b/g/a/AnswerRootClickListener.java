/*
 * Passes the whole tap to GameActivity.clearAnswerSlots with its stored activity, ignoring which
 * view was tapped; the slot logic lives there.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.GameActivity;

/**
 * A tap on the answer row gives the placed letters back to their buttons.
 */
public class AnswerRootClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public AnswerRootClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameActivity.clearAnswerSlots(activity);
    }
}
