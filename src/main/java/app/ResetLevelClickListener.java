/*
 * Shows a confirmation dialog for resetting one level pack and names the pack by its title. OK
 * passes control to ResetLevelConfirmListener and No to ResetLevelCancelListener. Both get this
 * listener so they can reach the adapter and the pack id.
 */
package app;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;

public class ResetLevelClickListener implements View.OnClickListener {

    public final ZallaVioAdapter adapter;
    public final String title;
    public final String zallaVioId;

    public ResetLevelClickListener(ZallaVioAdapter adapter, String title, String zallaVioId) {
        this.adapter = adapter;
        this.title = title;
        this.zallaVioId = zallaVioId;
    }

    @Override
    public void onClick(View v) {
        // Built on the adapter's activity, because an AlertDialog needs an activity context to be
        // shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(R.string.reset_level));
        // The pack title fills the format placeholder in the reset description.
        builder.setMessage(String.format(adapter.app.getString(R.string.reset_level_desc), title));
        builder.setPositiveButton(adapter.app.getString(R.string.ok), new ResetLevelConfirmListener(this));
        builder.setNegativeButton(adapter.app.getString(R.string.no), new ResetLevelCancelListener(this));
        builder.show();
    }
}
