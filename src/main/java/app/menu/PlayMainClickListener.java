/*
 * Play button of the main screen: optionally reports a privacy event to the ad manager, then
 * either shows the help overlay or opens the level packs screen. While TemplateApplication says
 * the how-to has not been shown, it sets activity.flag and calls showHint instead of navigating;
 * otherwise it starts the level packs activity with NEW_TASK and CLEAR_TOP.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class PlayMainClickListener implements View.OnClickListener {
    public final FTDSmi2LikeMainActivity activity;

    public PlayMainClickListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the ad reporting is swallowed so the button still reaches the
        // navigation below.
        try {
            if (activity.getGameApplication().isInactivityEnabled())
                activity.getGameApplication().getAdManager().privacyEvent(Constants.PrivacyEvent.PLAY_BUTTON_PRESSED, activity.getGameApplication().getSessionLimit());
        } catch (Exception e) {
        }
        // The first Play shows the help instead; its Continue button then opens the level packs.
        if (!TemplateApplication.instance.isHowtoShown()) {
            activity.flag = true;
            activity.showHint();
            return;
        }
        Intent zallaVioIntent = new Intent(activity.getContext(), activity.getLevelPacksActivityClass());
        zallaVioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(zallaVioIntent);
    }
}
