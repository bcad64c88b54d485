/*
 * Dialog button handler that does nothing on click; the constructor accepts a
 * RemoveAdsPlusClickListener and discards it.
 */
package app.belsania.ui;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(RemoveAdsPlusClickListener removeAdsPlusClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
