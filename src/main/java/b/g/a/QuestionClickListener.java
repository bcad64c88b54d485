/*
 * Sells a letter hint. The click goes through GameActivity.offerClue with the cost, a prompt
 * string, an analytics label and this object as the action, and run does the opening. run takes
 * placed letters back, picks a random empty slot, writes the answer's letter into it, hides one
 * matching visible button and checks the answer again.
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
 * The question button: for COST coins, opens the right letter in a random empty slot. The
 * listener is also the clue's action.
 */
public class QuestionClickListener implements View.OnClickListener, Runnable {
    public static final int COST = 20;

    public final GameActivity activity;

    public QuestionClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offerClue(COST, activity.getString(R.string.clue_open_letter), "Open Letter", this);
    }

    @Override
    public void run() {
        // The placed letters go back first, so the needed letter is on a shown button.
        GameActivity.clearAnswerSlots(activity);
        String answer = activity.currentQuestion.getAnswer();
        List slots = GameActivity.getAnswerSlots(activity);
        // Indices of empty slots within the answer length. Slots opened earlier stay filled after
        // clearAnswerSlots, so they are skipped.
        List<Integer> empty = new ArrayList<Integer>();
        for (int i = 0; i < answer.length(); i++) {
            if (((TextView) slots.get(i)).getText().length() == 0) {
                empty.add(i);
            }
        }
        // When every slot is already filled, there is nothing to open and run returns.
        if (empty.isEmpty()) {
            return;
        }
        int index = empty.get(GameActivity.getRandom(activity).nextInt(empty.size()));
        String letter = String.valueOf(answer.charAt(index));
        // The opened slot gets no button tag, so clearAnswerSlots keeps its letter.
        ((TextView) slots.get(index)).setText(letter);
        // Only the first visible button with that letter is hidden, so for an answer with two As
        // one A button stays available.
        for (Button button : activity.letterButtons) {
            if (button.getVisibility() == View.VISIBLE && letter.equals(button.getText().toString())) {
                button.setVisibility(View.INVISIBLE);
                break;
            }
        }
        GameActivity.checkAnswer(activity);
    }
}
