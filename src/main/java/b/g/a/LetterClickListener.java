/*
 * Moves a tapped letter button's text into the answer row, then lets GameActivity.checkAnswer
 * judge the row.
 */
package b.g.a;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaren.template.GameActivity;

import java.util.List;

/**
 * A letter button: its letter goes into the first empty answer slot and the button hides until
 * the slot is cleared. One instance serves all letter buttons.
 */
public class LetterClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public LetterClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        List slots = GameActivity.getAnswerSlots(activity);
        // Only the first answer-length slots are scanned. When all of them are filled, the tap is
        // ignored and the button stays visible. Example: for CAT with slots C, empty, empty, the
        // letter goes into slot 1.
        for (int i = 0; i < activity.currentQuestion.getAnswer().length(); i++) {
            TextView slot = (TextView) slots.get(i);
            if (slot.getText().length() == 0) {
                // The tag lets clearAnswerSlots give the letter back to this button.
                slot.setText(button.getText());
                slot.setTag(button);
                button.setVisibility(View.INVISIBLE);
                // checkAnswer is called on every placed letter, not only when the row is full.
                GameActivity.checkAnswer(activity);
                return;
            }
        }
    }
}
