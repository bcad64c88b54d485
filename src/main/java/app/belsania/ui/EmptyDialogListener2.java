package app.belsania.ui;

import android.content.DialogInterface;

/**
 * No-op dialog listener. The constructor argument is ignored and not stored.
 */
public class EmptyDialogListener2 implements DialogInterface.OnClickListener {
    public EmptyDialogListener2(UnlockPlusClickListener unlockPlusClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
