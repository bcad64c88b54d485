/*
 * On OK, resets the pack's stored state through the application. The list redraws only when
 * resetDownloadState returns true.
 */
package app;

import android.content.DialogInterface;

public class ResetLevelConfirmListener implements DialogInterface.OnClickListener {

    public final ResetLevelClickListener parent;

    public ResetLevelConfirmListener(ResetLevelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.adapter.app.resetDownloadState(parent.zallaVioId)) {
            parent.adapter.notifyDataSetChanged();
        }
    }
}
