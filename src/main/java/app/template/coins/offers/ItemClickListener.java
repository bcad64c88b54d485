/*
 * Reads the tapped offer from the activity's items list by position, records it under its package
 * id, and then opens the market page. The pref is written before the launch, so it stays set even
 * when no store app opens.
 */
package app.template.coins.offers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import b.g.a.b.PromoInfo;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.getcoins.GetCoinsActivity;

import core.util.common.AppUtils;

/**
 * An offer in the get-coins list: marks it as taken (pref 1, paid once the app is seen installed)
 * and opens the app's store page.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final GetCoinsActivity activity;

    public ItemClickListener(GetCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.items directly, so the list shown must be that same list in
        // the same order.
        PromoInfo promo = activity.items.get(position);
        AppUtils.logEvent("Promo", new String[]{"List", "Id"}, new String[]{"yes", promo.packageId});
        TemplateApplication.instance.setPrefInt(promo.packageId, 1);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.packageId)));
        } catch (Exception e) {
            // A failed launch is only printed, so the offer stays marked as taken.
            e.printStackTrace();
        }
    }
}
