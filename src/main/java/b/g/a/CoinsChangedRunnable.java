/*
 * Carries the balance as a value fixed at construction, so the text shows the count from when the
 * runnable was made, not when it runs.
 */
package b.g.a;

import com.bravaren.template.GameActivity;

/**
 * Shows the new coin balance. It touches a view, so it runs on the UI thread.
 */
public class CoinsChangedRunnable implements Runnable {
    public final GameActivity activity;
    public final int newCount;

    public CoinsChangedRunnable(GameActivity activity, int newCount) {
        this.activity = activity;
        this.newCount = newCount;
    }

    @Override
    public void run() {
        GameActivity.getCoinsText(activity).setText(String.valueOf(newCount));
    }
}
