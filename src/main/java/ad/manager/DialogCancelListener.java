/*
 * When the dialog shown after the promo image loads is cancelled, runs the host controller's
 * onAcceptAction, reached through the owning PromoImageListener, if one is set.
 */
package ad.manager;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final PromoImageListener owner;

    public DialogCancelListener(PromoImageListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.host.onAcceptAction != null) {
            owner.host.onAcceptAction.run();
        }
    }
}
