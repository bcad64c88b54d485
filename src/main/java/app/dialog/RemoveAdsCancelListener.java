/*
 * The constructor and onClick both ignore their arguments, and the class holds no fields.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * No on the remove-ads dialog. The dialog closes and nothing else happens.
 */
public class RemoveAdsCancelListener implements DialogInterface.OnClickListener {
    public RemoveAdsCancelListener(RemoveAdsClickListener owner) {}
    public void onClick(DialogInterface dialog, int id) {}
}
