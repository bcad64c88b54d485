/*
 * Positive button of the reset dialog: calls resetDownloadState for the owner's pack and refreshes
 * the adapter only when that call returns true.
 */
package app.pfd;

import android.content.DialogInterface;

public class ConfirmResetListener implements android.content.DialogInterface.OnClickListener {

    public final ResetLevelClickListener owner;

    public ConfirmResetListener(ResetLevelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PfdPackAdapter.getSpareApp(owner.adapter).resetDownloadState(owner.packId)) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
