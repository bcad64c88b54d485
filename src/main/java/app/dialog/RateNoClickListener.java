/*
 * Negative button of the rate dialog. It logs the refusal and pushes the gameplay count below
 * zero.
 */
package app.dialog;

import android.content.DialogInterface;

import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class RateNoClickListener implements DialogInterface.OnClickListener {


    public final ABaseGameActivity activity;

    public RateNoClickListener(ABaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Feedback", "Rate dialog", "no");
        // With getAdVersion 3 the count becomes -(3*4+1) = -13, well below the value
        // NextRoundClickListener compares it with.
        TemplateApplication.instance.setGameplaysCount(-(activity.getGameApplication().getAdVersion() * 4 + 1));
    }
}
