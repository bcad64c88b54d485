package app.dialog;

import com.brirelin.template.ABaseGameActivity;

/**
 * Writes a coin count, fixed at construction, as decimal text into the activity's coins text view;
 * later balance changes do not alter what it writes.
 */
public class SetCoinsTextRunnable implements Runnable {


    public final ABaseGameActivity activity;
    public final int value;

    public SetCoinsTextRunnable(ABaseGameActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        ABaseGameActivity.getCoinsText(activity).setText(String.valueOf(value));
    }
}
