package app;

import android.content.DialogInterface;

/**
 * Listener to recycle dialog cancel button.
 */
public class RecycleLevelCancelListener implements DialogInterface.OnClickListener {

    /**
     * The parent is accepted but not kept; cancelling only closes the dialog.
     */
    public RecycleLevelCancelListener(RecycleLevelClickListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // doing nothing
    }
}
