package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

/**
 * Positive button of the rate dialog. It logs the choice, opens this app's store page, and marks a
 * rate award as pending.
 */
public class RateYesClickListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;

    public RateYesClickListener(ABaseGameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Feedback", "Rate dialog", "yes");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + TemplateApplication.instance.getPackageName())));
        } catch (Exception e) {
            // A failed store launch is only printed.
            e.printStackTrace();
        }
        // Runs after the try block, so the award is marked pending even if the store page did not
        // open.
        TemplateApplication.instance.setRateAwardPending(true);
    }
}
