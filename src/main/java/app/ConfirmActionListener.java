/*
 * Dialog button listener that ignores which button and id it gets and calls
 * disableAnnounceMoreLevels on the activity's game application.
 */
package app;

import android.content.DialogInterface;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ConfirmActionListener implements DialogInterface.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public ConfirmActionListener(FTCGameLikeMainActivity aActivity) {
		activity = aActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.getGameApplication().disableAnnounceMoreLevels();
	}
}
