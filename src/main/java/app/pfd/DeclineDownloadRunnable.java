/*
 * No answer to the pack download prompt; it only logs an analytics event with the answer no.
 */
package app.pfd;

import core.util.common.AppUtils;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;

public class DeclineDownloadRunnable implements Runnable {

    public DeclineDownloadRunnable(PFDZallaVioActivity activity) {
    }

    @Override
    public void run() {
        AppUtils.logEvent("PFD download", "answer", "no");
    }
}
