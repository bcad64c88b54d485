/*
 * Positive button of the plus-tier not-enough-coins dialog. It reaches the settings activity
 * through the parent unlock listener and that listener's remove-ads parent, then passes it to the
 * application's offerPurchase.
 */
package app.belsania.ui;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class OpenStoreListener implements DialogInterface.OnClickListener {

    public final UnlockPlusClickListener parentListener;

    public OpenStoreListener(UnlockPlusClickListener ul) {
        parentListener = ul;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateApplication.instance.offerPurchase(parentListener.parent.activity.getSettingsActivity());
    }
}
