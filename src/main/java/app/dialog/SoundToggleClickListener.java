/*
 * Flips the stored sound setting and swaps the pause-screen button image to match it.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.R;

public class SoundToggleClickListener implements View.OnClickListener {


    public final ABaseGameActivity activity;

    public SoundToggleClickListener(ABaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getGameApplication().setSoundEnabled(!activity.getGameApplication().isSoundEnabled());
        // Reads the setting back after writing it, so the image reflects what was actually stored.
        activity.soundButton.setImageResource(activity.getGameApplication().isSoundEnabled() ? R.drawable.bttn_pause_sound_bg : R.drawable.bttn_pause_sound_bg_d);
    }
}
