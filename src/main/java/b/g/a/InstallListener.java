/*
 * Handles acceptance of an install offer: it logs the choice, stores pref 1 under the offer's
 * package id, then asks the system to open the app's market details page.
 */
package b.g.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import b.g.a.b.PromoInfo;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

import core.util.common.AppUtils;

/**
 * Install on the install offer: marks the offer as taken (pref 1, paid once OffersFetcher sees the
 * app installed) and opens the app's store page.
 */
public class InstallListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;
    public final PromoInfo promo;

    public InstallListener(GameActivity activity, PromoInfo promo) {
        this.activity = activity;
        this.promo = promo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logEvent("Promo", new String[]{"Dialog", "Id"}, new String[]{"yes", promo.packageId});
        // The pref is written before the store is opened, so the offer is marked as taken even
        // when no app can open the market link.
        TemplateApplication.instance.setPrefInt(promo.packageId, 1);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.packageId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
