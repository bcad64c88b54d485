/*
 * Positive button of the promo dialog. It logs a "yes" event with the package id, records the
 * choice, and opens the store page for the promoted package.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import b.g.a.b.PromoInfo;
import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class PromoYesClickListener implements DialogInterface.OnClickListener {


    public final ABaseGameActivity activity;
    public final PromoInfo promo;

    public PromoYesClickListener(ABaseGameActivity activity, PromoInfo promo) {
        this.activity = activity;
        this.promo = promo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Promo", new String[]{
                "Dialog",
                "Id",
        }, new String[]{
                "yes",
                promo.packageId,
        });
        // In the full version nothing is stored; otherwise the package id is saved as a preference
        // key with value 1.
        if (!activity.getGameApplication().isFullVersion()) {
            TemplateApplication.instance.setPrefInt(promo.packageId, 1);
        }
        // A failure to open the store, such as having no store app, is printed and otherwise
        // ignored.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + promo.packageId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
