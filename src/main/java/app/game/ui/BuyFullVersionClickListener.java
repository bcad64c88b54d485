/*
 * Builds the market URI from the promo url at each click, so a changed promo url takes effect
 * without a new listener.
 */
package app.game.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

/**
 * Buy button of the round-end dialog: opens the store page of the full version, whose package id
 * is the application's promo url.
 */
public class BuyFullVersionClickListener implements View.OnClickListener {

    public final ABaseGameActivity activity;

    public BuyFullVersionClickListener(ABaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing market handler is printed, not rethrown.
        try {
            // With no app for market: URIs, startActivity throws ActivityNotFoundException; the
            // catch below absorbs it and the screen stays as it was.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + activity.getGameApplication().getPromoUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
