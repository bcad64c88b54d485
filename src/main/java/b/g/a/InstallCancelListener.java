/*
 * Dialog button handler that reports a declined install offer through AppUtils.logEvent under
 * "Promo", pairing the keys Dialog and Id with "no" and the offer's package id.
 */
package b.g.a;

import android.content.DialogInterface;

import b.g.a.b.PromoInfo;

import com.bravaren.template.GameActivity;

import core.util.common.AppUtils;

/**
 * Cancel on the install offer: only logs the refusal with the offered package id. The activity
 * argument is not kept.
 */
public class InstallCancelListener implements DialogInterface.OnClickListener {
    public final PromoInfo promo;

    public InstallCancelListener(GameActivity activity, PromoInfo promo) {
        // promo must not be null, since onClick reads promo.packageId.
        this.promo = promo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Promo", new String[]{"Dialog", "Id"}, new String[]{"no", promo.packageId});
    }
}
