/*
 * OK handler of the reset-level dialog: resets the pack's download state and, only when that
 * returns true, reloads the pack lists, updates the progress text and redraws the list, in that
 * order.
 */
package app.menu;

import android.content.DialogInterface;

public class ResetLevelConfirmListener implements DialogInterface.OnClickListener {
    public final ResetLevelClickListener source;

    public ResetLevelConfirmListener(ResetLevelClickListener source) {
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (source.adapter.app.resetDownloadState(source.packId)) {
            source.adapter.activity.refreshPacks();
            source.adapter.activity.updateProgressText();
            source.adapter.notifyDataSetChanged();
        }
    }
}
