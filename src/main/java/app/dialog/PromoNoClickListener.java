/*
 * Negative button of the promo dialog. It only logs a "no" event tagged with the promoted package
 * id; the activity argument is not kept.
 */
package app.dialog;

import android.content.DialogInterface;

import b.g.a.b.PromoInfo;
import core.util.common.AppUtils;

import com.brirelin.template.ABaseGameActivity;

public class PromoNoClickListener implements DialogInterface.OnClickListener {


    public final PromoInfo promo;

    public PromoNoClickListener(ABaseGameActivity activity, PromoInfo promo) {
        this.promo = promo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Promo", new String[]{
                "Dialog",
                "Id",
        }, new String[]{
                "no",
                promo.packageId,
        });
    }
}
