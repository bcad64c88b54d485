package app.pfd;

import common.Analytics;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;

/**
 * Decline action of the download prompt. It only logs the no answer.
 */
public class DeclineDownloadRunnable implements Runnable {

    public DeclineDownloadRunnable(PFDZallaVioActivity activity) {
    }

    @Override
    public void run() {
        Analytics.logEvent("PFD download", "answer", "no");
    }
}
