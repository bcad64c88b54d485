/*
 * Opens a confirmation dialog for the pack's recycle action when the row's recycle button is
 * tapped. The message is the recycle description formatted with the pack title, and the dialog is
 * built on the adapter's activity. OK goes to ConfirmRecycleListener, which uses this object's
 * adapter and packId, and No goes to CancelRecycleListener.
 */
package app.pfd;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;

public class RecycleLevelClickListener implements View.OnClickListener {

    public final PfdPackAdapter adapter;
    public final String packId;
    public final String title;

    public RecycleLevelClickListener(PfdPackAdapter adapter, String title, String packId) {
        this.adapter = adapter;
        this.title = title;
        this.packId = packId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PfdPackAdapter.getDialogActivity(adapter));
        builder.setTitle(PfdPackAdapter.getRecycleTitleApp(adapter).getString(R.string.recycle_level));
        builder.setMessage(String.format(PfdPackAdapter.getRecycleDescApp(adapter).getString(R.string.recycle_level_desc), title));
        builder.setPositiveButton(PfdPackAdapter.getRecycleApp(adapter).getString(R.string.ok), new ConfirmRecycleListener(this));
        builder.setNegativeButton(PfdPackAdapter.getRecycleNoApp(adapter).getString(R.string.no), new CancelRecycleListener(this));
        builder.show();
    }
}
