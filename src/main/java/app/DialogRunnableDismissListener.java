/*
 * Dialog button handler that runs the Runnable given at construction when the button is clicked. A
 * null Runnable makes the click do nothing.
 */
package app;

import android.content.DialogInterface;

import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

/**
 * The action is held in a final field and runs on every click of the button this listener is
 * attached to.
 */
public class DialogRunnableDismissListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public DialogRunnableDismissListener(FTCGameLikeZallaVioActivity activity, Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }
}
