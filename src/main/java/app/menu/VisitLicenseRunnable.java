/*
 * Yes action of the license dialog: logs the visit, then opens the license web page through the
 * activity held by the owning listener.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

public class VisitLicenseRunnable implements Runnable {

    public final LicenseMenuListener menu;

    public VisitLicenseRunnable(LicenseMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        FlurryAgent.logEvent("Lic Button Menu Visit");
        // If the view intent cannot be started, for example because no app can handle the link,
        // the exception is only printed and nothing visible happens.
        try {
            menu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://creativecommons.org/licenses/by-sa/4.0/")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
