/*
 * Logs an accepted rating, tries to open this app's market details page, and afterwards marks the
 * rate award as pending in every case.
 */
package b.g.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * Rate on the rate dialog: opens the game's store page; the reward follows in GameActivity.onStart.
 */
public class RatePositiveClickListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;

    public RatePositiveClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Feedback", "Rate dialog", "yes");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + TemplateApplication.instance.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line sits outside the try, so the award stays pending even when the store page
        // could not be opened.
        TemplateApplication.instance.setRateAwardPending(true);
    }
}
