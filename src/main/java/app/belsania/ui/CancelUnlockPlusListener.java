/*
 * onClick ignores both the dialog and the button index, so pressing this button changes no app
 * state.
 */
package app.belsania.ui;

import android.content.DialogInterface;

/**
 * No-op dialog listener. The constructor argument is ignored and not stored.
 */
public class CancelUnlockPlusListener implements DialogInterface.OnClickListener {
    public CancelUnlockPlusListener(UnlockPlusClickListener unlockPlusClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
