/*
 * Hides the level packs screen's help overlay, clears its image so the view no longer holds the
 * bitmap, and then calls openLevels on the activity.
 */
package app.menu;

import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class ResetPreviewClickListener implements View.OnClickListener {
    public final FTDSmi2LikeLevelPacksActivity activity;

    public ResetPreviewClickListener(FTDSmi2LikeLevelPacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpView.setVisibility(View.INVISIBLE);
        activity.helpImage.setImageBitmap(null);
        activity.openLevels();
    }
}
