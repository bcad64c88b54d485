/*
 * Plays two roles. A click only asks the activity to offer the clue with its price, text and event
 * name. The activity takes this same object as the action, which ClueYesListener runs after the
 * coins are taken.
 */
package b.g.a;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaren.template.GameActivity;
import com.bravaren.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The clue button (cross): for COST coins, hides every letter button the answer does not need.
 * The listener is also the clue's action.
 */
public class ClueClickListener implements View.OnClickListener, Runnable {
    public static final int COST = 30;

    public final GameActivity activity;

    public ClueClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offerClue(COST, activity.getString(R.string.clue_remove_letters), "Remove Letters", this);
    }

    @Override
    public void run() {
        String answer = activity.currentQuestion.getAnswer();
        List slots = GameActivity.getAnswerSlots(activity);
        // The letters still needed are the answer's letters less those already in the slots.
        List<String> needed = new ArrayList<String>();
        for (int i = 0; i < answer.length(); i++) {
            needed.add(String.valueOf(answer.charAt(i)));
        }
        // Reads the first answer.length() slots. remove(Object) drops one occurrence, so repeated
        // letters are matched one slot at a time. Example: answer "LOOP" with slots L, O, empty,
        // empty leaves needed O, P.
        for (int i = 0; i < answer.length(); i++) {
            needed.remove(((TextView) slots.get(i)).getText().toString());
        }
        // A hidden button has no tag in a slot, so clearing the slots does not bring it back.
        for (Button button : activity.letterButtons) {
            // remove both tests and consumes. With needed O, P the first visible O and P buttons
            // stay, and a second visible O is hidden.
            if (button.getVisibility() == View.VISIBLE && !needed.remove(button.getText().toString())) {
                button.setVisibility(View.INVISIBLE);
            }
        }
    }
}
