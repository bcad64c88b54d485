/*
 * Starts downloading one level pack. It checks network and storage, builds a REST request from the
 * pack id, and starts the download under the pack's localized title. It then marks the pack
 * purchased, logs an event and refreshes the list. Each failure case shows a short toast instead.
 */
package app;

import android.util.Log;
import android.widget.Toast;

import core.util.common.AppUtils;
import logging.ErrorLogger;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;
import com.brirelin.template.zallavio.storage.ZallaVio;

public class ZallaVioDownloadRunnable implements Runnable {
    public final FTCGameLikeZallaVioActivity activity;
    public final String zallaVioId;
    public final ZallaVio zallaVio;
    public final String url;

    public ZallaVioDownloadRunnable(FTCGameLikeZallaVioActivity activity, String zallaVioId, ZallaVio zallaVio, String url) {
        this.activity = activity;
        this.zallaVioId = zallaVioId;
        this.zallaVio = zallaVio;
        this.url = url;
    }

    @Override
    public void run() {
        // Without a network nothing is attempted, and only the no-connection toast appears.
        if (NetworkUtil.isNetworkOn(activity.getGameApplication())) {
            try {
                // When storage is unavailable, only a toast is shown; no request is made and the
                // purchase state is unchanged.
                if (activity.getGameApplication().hasStorageAvailable()) {

                    // The activity's shared static counter is incremented on every request, so
                    // each request gets the next value for its debug info.
                    FTCGameLikeApplication.RestRequest restcm = new FTCGameLikeApplication.RestRequest("zallavio/" + zallaVioId, activity.getGameApplication().getServerChooser(), activity.getGameApplication().getRequestDebugInfo(FTCGameLikeZallaVioActivity.sessionStartTime++));
                    activity.getGameApplication().startDownload(restcm, zallaVioId, activity.getGameApplication().localizePackTitle(zallaVio, zallaVio.getDesc()));
                    // The pack is marked purchased only after startDownload returns without
                    // throwing, so a failed start leaves it unpurchased.
                    activity.getGameApplication().markPurchased(zallaVioId);

                    AppUtils.logEvent("PurchaseZallaVio", "zallaVioId", zallaVioId);

                    // Redraws the list so the pack's row reflects its purchased state.
                    activity.getAdapter().notifyDataSetChanged();
                } else {
                    Toast.makeText(activity.getContext(), activity.getString(R.string.problems_with_file_storage), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // The url field is used only in this message; the request itself is built from
                // zallaVioId.
                Log.e("studio_tmplt_old", ErrorLogger.startMessage("cannot startDownload '").append(url).append("' zallaVioId ").append(zallaVioId).append("! e: ").append(e).toString(), e);
                // An exception from any of the steps above ends here with a toast, and the steps
                // after the failing one do not run.
                Toast.makeText(activity.getContext(), activity.getString(R.string.problems_with_downloading), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getContext(), activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
