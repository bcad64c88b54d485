/*
 * Settings click handler that asks for confirmation before resetting game progress.
 * UiUtils.showConfirmDialog receives a SaveGameRunnable built from this listener and null as its
 * two actions, followed by the Yes and No labels.
 */
package app.belsania.ui;

import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

import core.helpers.common.UiUtils;

public class ResetProgressClickListener implements View.OnClickListener {
    public final BelsaNiaSettingsActivity activity;

    public ResetProgressClickListener(BelsaNiaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.showConfirmDialog(activity.getSettingsActivity()
                , activity.getString(R.string.reset_all_the_progress_the_game)
                , activity.getString(R.string.settings_reset_dlg_desc), new SaveGameRunnable(this), null,
                activity.getString(R.string.yes), activity.getString(R.string.no));
    }
}
