/*
 * Makes the wrong-answer mark invisible; INVISIBLE, unlike GONE, keeps the mark's space in the
 * layout.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.GameActivity;

/**
 * Hides the "wrong" mark over the answer row.
 */
public class HideWrongRunnable implements Runnable {
    public final GameActivity activity;

    public HideWrongRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameActivity.getAnswerRowWrong(activity).setVisibility(View.INVISIBLE);
    }
}
