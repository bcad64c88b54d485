/*
 * Negative button of the reset dialog; clicking it does nothing beyond the dialog's own dismissal.
 */
package app.pfd;

import android.content.DialogInterface;

public class CancelResetListener implements android.content.DialogInterface.OnClickListener {

    public CancelResetListener(ResetLevelClickListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
