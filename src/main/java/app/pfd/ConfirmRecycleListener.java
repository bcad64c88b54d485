/*
 * Positive button of the recycle dialog: asks the app to recycle the owner's pack, and only when
 * that returns true refreshes the adapter so the row redraws.
 */
package app.pfd;

import android.content.DialogInterface;

public class ConfirmRecycleListener implements android.content.DialogInterface.OnClickListener {

    public final RecycleLevelClickListener owner;

    public ConfirmRecycleListener(RecycleLevelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PfdPackAdapter.getActionApp(owner.adapter).recycleGame(owner.packId)) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
