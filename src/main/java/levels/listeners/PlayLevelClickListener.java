/*
 * Play button of the main screen: when inactivity handling is enabled it reports a play-button
 * privacy event with the session limit to the ad manager, ignoring any exception, and then starts
 * the activity's target activity class with NEW_TASK and CLEAR_TOP.
 */
package levels.listeners;

import android.content.Intent;
import android.view.View;

import com.brirelin.common.Constants;
import com.brirelin.template.ftclike.ftdexg3like.FTDExg3LikeMainActivity;

public class PlayLevelClickListener implements View.OnClickListener {
    public final FTDExg3LikeMainActivity activity;

    public PlayLevelClickListener(FTDExg3LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.getGameApplication().isInactivityEnabled())
                activity.getGameApplication().getAdManager().privacyEvent(Constants.PrivacyEvent.PLAY_BUTTON_PRESSED, activity.getGameApplication().getSessionLimit());
        } catch (Exception e) {
        }
        Intent intent = new Intent(activity.getContext(), activity.getTargetActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
