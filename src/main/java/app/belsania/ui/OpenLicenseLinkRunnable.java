/*
 * Yes-action of the license dialog: it logs a Flurry visit event, then opens the license page with
 * an ACTION_VIEW intent through the parent listener's activity.
 */
package app.belsania.ui;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

public class OpenLicenseLinkRunnable implements Runnable {

    public final LicenseDialogListener parent;

    public OpenLicenseLinkRunnable(LicenseDialogListener l) {
        parent = l;
    }

    @Override
    public void run() {
        FlurryAgent.logEvent("Lic Button Menu Visit");
        // startActivity throws when no installed app can handle the view intent; the exception is
        // caught and printed so the tap does not crash.
        try {
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://creativecommons.org/licenses/by-sa/4.0/")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
