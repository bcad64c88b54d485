/*
 * Negative button of the recycle dialog; clicking it does nothing beyond the dialog's own
 * dismissal.
 */
package app.pfd;

import android.content.DialogInterface;

public class CancelRecycleListener implements android.content.DialogInterface.OnClickListener {

    public CancelRecycleListener(RecycleLevelClickListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
