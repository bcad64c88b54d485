/*
 * Dialog button listener whose click does nothing; its owner is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

public class NoOpStoreListener implements DialogInterface.OnClickListener {
    public NoOpStoreListener(RemoveAdsPlusClickListener owner) {}
    public void onClick(DialogInterface dialog, int id) {}
}
