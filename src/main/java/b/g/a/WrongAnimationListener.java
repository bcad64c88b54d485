/*
 * Animation callback for the wrong-answer mark. Only onAnimationEnd acts; the start and repeat
 * callbacks are empty.
 */
package b.g.a;

import android.view.animation.Animation;

import com.bravaren.template.GameActivity;

/**
 * Once the "wrong" mark has faded in, the wrong letters go back to their buttons for a new try.
 */
public class WrongAnimationListener implements Animation.AnimationListener {
    public final GameActivity activity;

    public WrongAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs at the end of the animation, not at its start, so the wrong letters stay visible
        // while the mark animates.
        GameActivity.clearAnswerSlots(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
