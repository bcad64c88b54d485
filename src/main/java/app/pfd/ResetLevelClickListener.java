/*
 * Opens a confirmation dialog for resetting a pack when the row's reset button is tapped. The
 * message is the reset description formatted with the pack title, and the dialog is built on the
 * adapter's activity. OK goes to ConfirmResetListener, which uses this object's adapter and
 * packId, and No goes to CancelResetListener.
 */
package app.pfd;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;

public class ResetLevelClickListener implements View.OnClickListener {

    public final PfdPackAdapter adapter;
    public final String packId;
    public final String title;

    public ResetLevelClickListener(PfdPackAdapter adapter, String title, String packId) {
        this.adapter = adapter;
        this.title = title;
        this.packId = packId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PfdPackAdapter.getActivity(adapter));
        builder.setTitle(PfdPackAdapter.getResetTitleApp(adapter).getString(R.string.reset_level));
        builder.setMessage(String.format(PfdPackAdapter.getResetDescApp(adapter).getString(R.string.reset_level_desc), title));
        builder.setPositiveButton(PfdPackAdapter.getResetOkApp(adapter).getString(R.string.ok), new ConfirmResetListener(this));
        builder.setNegativeButton(PfdPackAdapter.getResetNoApp(adapter).getString(R.string.no), new CancelResetListener(this));
        builder.show();
    }
}
