/*
 * Dialog button listener whose click does nothing; the activity passed in is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class NoOpGameListener implements DialogInterface.OnClickListener {
    public NoOpGameListener(ABaseGameActivity activity) {}
    public void onClick(DialogInterface dialog, int id) {}
}
