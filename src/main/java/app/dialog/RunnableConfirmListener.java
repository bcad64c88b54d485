/*
 * Dialog button listener that runs the stored Runnable on click; with a null Runnable the click
 * does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RunnableConfirmListener implements DialogInterface.OnClickListener {
	public final Runnable action;
	public RunnableConfirmListener(Runnable aAction) { action = aAction; }
	public void onClick(DialogInterface dialog, int id) {
		if (action != null) action.run();
	}
}
