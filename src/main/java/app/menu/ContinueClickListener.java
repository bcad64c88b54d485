/*
 * Continue button of the main screen's help overlay: hides the overlay and clears its image, then
 * opens the level packs screen only when isFlagSet reports true for the activity.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class ContinueClickListener implements View.OnClickListener {
    public final FTDSmi2LikeMainActivity activity;

    public ContinueClickListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FTDSmi2LikeMainActivity.getHintContainer(activity).setVisibility(View.INVISIBLE);
        // Clearing the bitmap drops the view's reference to the help image once the overlay is
        // hidden.
        FTDSmi2LikeMainActivity.getHintImage(activity).setImageBitmap(null);
        if (FTDSmi2LikeMainActivity.isFlagSet(activity)) {
            Intent zallaVioIntent = new Intent(activity.getContext(), activity.getLevelPacksActivityClass());
            // With CLEAR_TOP, a level packs activity already in the task is brought forward and
            // the activities above it closed.
            zallaVioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(zallaVioIntent);
        }
    }
}
