package app;

import android.content.DialogInterface;

/**
 * Listener for the reset dialog's cancel button.
 */
public class ResetLevelCancelListener implements DialogInterface.OnClickListener {

    /**
     * The parent is accepted but not kept; cancelling only closes the dialog.
     */
    public ResetLevelCancelListener(ResetLevelClickListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // doing nothing
    }
}
