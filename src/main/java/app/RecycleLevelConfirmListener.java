/*
 * On OK, asks the application to recycle the pack. The list is refreshed only when recycleGame
 * returns true; a false result leaves the rows unchanged.
 */
package app;

import android.content.DialogInterface;

public class RecycleLevelConfirmListener implements DialogInterface.OnClickListener {

    public final RecycleLevelClickListener parent;

    public RecycleLevelConfirmListener(RecycleLevelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.adapter.app.recycleGame(parent.zallaVioId)) {
            parent.adapter.notifyDataSetChanged();
        }
    }
}
