package levels.listeners;

import android.view.View;

import com.brirelin.template.ftclike.ftdexg3like.FTDExg3LikeLevelsActivity;

public class ResetPreviewClickListener implements View.OnClickListener {

    public final FTDExg3LikeLevelsActivity activity;

    public ResetPreviewClickListener(FTDExg3LikeLevelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hides the help overlay and drops the view's reference to the help bitmap before the
        // pack screen opens.
        activity.helpLayout.setVisibility(View.INVISIBLE);
        activity.helpImage.setImageBitmap(null);
        activity.openZallaVioScreen();
    }
}
