/*
 * Holds the activity and an IInterstitialManager, but the click uses only the manager. It ignores
 * the dialog and the button, and asks for a rewarded video.
 */
package app.game.ui;

import android.content.DialogInterface;

import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.template.ABaseGameActivity;

/**
 * "Watch video" on the not-enough-coins dialog. The video is started as attempt 1, the attempt that
 * ABaseGameActivity.handleRewardedVideoReward pays coins for.
 */
public class WatchVideoClickListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final IInterstitialManager interstitialManager;

    public WatchVideoClickListener(ABaseGameActivity activity, IInterstitialManager interstitialManager) {
        this.activity = activity;
        this.interstitialManager = interstitialManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The coins are paid later by the activity's handleRewardedVideoReward, not by this
        // listener.
        interstitialManager.callRewardedVideo(1);
    }
}
