/*
 * Holds the activity given at construction and, when run, hands it to the static
 * FTCGameLikeMainActivity.callSuperOnBackPressed.
 */
package app;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ActivityAltHandlerRunnable implements Runnable {
	public final FTCGameLikeMainActivity activity;
	public ActivityAltHandlerRunnable(FTCGameLikeMainActivity aActivity) { activity = aActivity; }
	/**
	 * Deferred back press; the same as ActivityHandlerRunnable.
	 */
	public void run() {
		FTCGameLikeMainActivity.callSuperOnBackPressed(activity);
	}
}
