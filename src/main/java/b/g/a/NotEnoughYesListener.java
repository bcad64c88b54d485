/*
 * Hands the current GameActivity to TemplateApplication.offerPurchase when the user accepts the
 * not-enough-coins dialog. The application decides what to show, and the listener keeps only the
 * activity.
 */
package b.g.a;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

/**
 * Yes on the not-enough-coins dialog: offers coins (the buy-coins screen or an ad).
 */
public class NotEnoughYesListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;

    public NotEnoughYesListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateApplication.instance.offerPurchase(activity);
    }
}
