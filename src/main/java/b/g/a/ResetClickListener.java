/*
 * Asks for confirmation through UiUtils.showConfirmDialog, passing itself as the yes action and
 * null as the no action. On yes, it calls TemplateApplication.resetRound.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

import core.helpers.common.UiUtils;

/**
 * Reset on the menu: after a confirm dialog, play starts again from the first round. Coins are
 * kept. The listener is also the dialog's yes action.
 */
public class ResetClickListener implements View.OnClickListener, Runnable {
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.showConfirmDialog(activity, activity.getString(R.string.reset_all_the_progress_the_game),
                activity.getString(R.string.settings_reset_dlg_desc), this, null,
                activity.getString(R.string.yes), activity.getString(R.string.no));
    }

    @Override
    public void run() {
        // This runs only as the confirm dialog's yes action; the no action passed is null.
        TemplateApplication.instance.resetRound();
    }
}
