/*
 * Dialog button listener whose click does nothing; the activity passed in is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class NoOpActivityListener implements DialogInterface.OnClickListener {
    public NoOpActivityListener(ABaseGameActivity activity) {}
    public void onClick(DialogInterface dialog, int id) {}
}
