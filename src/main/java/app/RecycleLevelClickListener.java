/*
 * Shows a confirmation dialog for recycling one level pack and names the pack by its title. OK
 * passes control to RecycleLevelConfirmListener and No to RecycleLevelCancelListener. Both get
 * this listener so they can reach the adapter and the pack id.
 */
package app;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;

public class RecycleLevelClickListener implements View.OnClickListener {

    public final ZallaVioAdapter adapter;
    public final String title;
    public final String zallaVioId;

    public RecycleLevelClickListener(ZallaVioAdapter adapter, String title, String zallaVioId) {
        this.adapter = adapter;
        this.title = title;
        this.zallaVioId = zallaVioId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the adapter's activity, because an AlertDialog needs an activity
        // context to be shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(R.string.recycle_level));
        // The pack title fills the format placeholder in the description text.
        builder.setMessage(String.format(adapter.app.getString(R.string.recycle_level_desc), title));
        builder.setPositiveButton(adapter.app.getString(R.string.ok), new RecycleLevelConfirmListener(this));
        builder.setNegativeButton(adapter.app.getString(R.string.no), new RecycleLevelCancelListener(this));
        builder.show();
    }
}
