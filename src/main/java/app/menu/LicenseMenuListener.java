/*
 * Shows a yes/no dialog about the content license on click, logging the click to Flurry first; the
 * yes action is a VisitLicenseRunnable that opens the license page.
 */
package app.menu;

import core.helpers.common.UiUtils;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class LicenseMenuListener implements View.OnClickListener {

    public final FTDSmi2LikeMainActivity activity;

    public LicenseMenuListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlurryAgent.logEvent("Lic Button Menu");
        // The runnable gets this listener so it can reach the activity; the no answer is given no
        // action (null).
        UiUtils.showConfirmDialog(activity.getContext(), activity.getString(R.string.cc_license_dlg_title),
                activity.getString(R.string.cc_license_dlg_message),
                new VisitLicenseRunnable(LicenseMenuListener.this), null,
                activity.getString(R.string.yes), activity.getString(R.string.no));
    }
}
