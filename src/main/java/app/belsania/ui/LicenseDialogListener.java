/*
 * Menu click handler that logs a Flurry event, then shows a yes/no confirm dialog about the
 * license. The yes action is an OpenLicenseLinkRunnable given this listener so that it can reach
 * the activity, and the no action is passed as null.
 */
package app.belsania.ui;

import android.view.View;

import core.helpers.common.UiUtils;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;

public class LicenseDialogListener implements View.OnClickListener {

    public final BelsaNiaMainActivity activity;

    public LicenseDialogListener(BelsaNiaMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View _view) {
        FlurryAgent.logEvent("Lic Button Menu");

        UiUtils.showConfirmDialog(activity.getContext(), activity.getString(R.string.cc_license_dlg_title),
                activity.getString(R.string.cc_license_dlg_message),
                new OpenLicenseLinkRunnable(this),
                null,
                activity.getString(R.string.yes), activity.getString(R.string.no));
    }
}
