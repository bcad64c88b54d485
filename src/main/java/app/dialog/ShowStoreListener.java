package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class ShowStoreListener implements DialogInterface.OnClickListener {
    public final ABaseGameActivity activity;

    public ShowStoreListener(ABaseGameActivity aActivity) { activity = aActivity; }

    public void onClick(DialogInterface dialog, int id) {
        // Passes the activity through getActivity, whereas OpenStoreOnConfirmListener casts the activity
        // itself to Activity.
        TemplateApplication.instance.offerPurchase(activity.getActivity());
    }
}
