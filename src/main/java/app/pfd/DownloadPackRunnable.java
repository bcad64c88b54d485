/*
 * Yes answer to the pack download prompt: logs the answer, then opens the store page for the
 * pack's package id through a market link.
 */
package app.pfd;

import core.util.common.AppUtils;

import android.content.Intent;
import android.net.Uri;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;
import com.brirelin.template.zallavio.storage.PFDZallaVio;

public class DownloadPackRunnable implements Runnable {

    public final PFDZallaVioActivity activity;
    public final PFDZallaVio pack;

    public DownloadPackRunnable(PFDZallaVioActivity activity, PFDZallaVio pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void run() {
        AppUtils.logEvent("PFD download", "answer", "yes");
        // Starting a market link fails when no store app handles it; the exception is only
        // printed, so the prompt just closes with nothing else happening.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack.getPackageId())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
