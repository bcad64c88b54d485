/*
 * Opens the bonus pack list on click, unless the app's filtered pack list is empty, in which case
 * a long toast says there are no bonus levels and nothing is opened.
 */
package app.pfd;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import logging.ErrorLogger;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.pfd.PFDMainActivity;

public class BonusLevelsClickListener implements View.OnClickListener {

    public final PFDMainActivity activity;

    public BonusLevelsClickListener(PFDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If reading the packs throws, the error is logged and the screen is still opened, so a
        // failure here never blocks navigation.
        try {
            // The filter flags here are (true, false), while the list adapter reads packs with
            // (true, true).
            if (PFDMainActivity.getApp(activity).getLevelPacksFiltered(true, false).getPfdPacks().isEmpty()) {
                Toast.makeText(activity.getContext(), activity.getString(R.string.no_bonus_levels), Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            ErrorLogger.log("PFDMainActivity onCreate e:", e, "studio_tmplt_old", e);
        }

        final Intent intent = new Intent(activity.getContext(), activity.getPfdZallaVioActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
