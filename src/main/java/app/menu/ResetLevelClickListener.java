/*
 * Restart button handler of a level pack row, created by LevelPacksAdapter with the row's
 * displayed number and packId. It shows a reset dialog whose message names the pack as "#" plus
 * that number; OK runs ResetLevelConfirmListener, which reads adapter and packId back from this
 * object, and No does nothing.
 */
package app.menu;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.R;

public class ResetLevelClickListener implements View.OnClickListener {
    public final LevelPacksAdapter adapter;
    public final int level;
    public final String packId;

    public ResetLevelClickListener(LevelPacksAdapter adapter, int level, String packId) {
        this.adapter = adapter;
        this.level = level;
        this.packId = packId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(R.string.reset_level));
        builder.setMessage(String.format(adapter.app.getString(R.string.reset_level_packs_desc), "#" + level));
        builder.setPositiveButton(adapter.app.getString(R.string.ok), new ResetLevelConfirmListener(this));
        builder.setNegativeButton(adapter.app.getString(R.string.no), new ResetLevelCancelListener(this));
        builder.show();
    }
}
