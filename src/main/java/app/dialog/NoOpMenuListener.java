/*
 * Dialog button listener whose click does nothing; the activity passed in is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class NoOpMenuListener implements DialogInterface.OnClickListener {
    public NoOpMenuListener(ABaseGameActivity activity) {}
    public void onClick(DialogInterface dialog, int id) {}
}
