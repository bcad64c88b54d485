/*
 * Does nothing when the reset-level dialog's No button is pressed; the constructor discards its
 * ResetLevelClickListener argument.
 */
package app.menu;

import android.content.DialogInterface;

public class ResetLevelCancelListener implements DialogInterface.OnClickListener {
    public ResetLevelCancelListener(ResetLevelClickListener resetLevelClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
