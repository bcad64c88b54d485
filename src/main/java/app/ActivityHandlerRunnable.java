/*
 * When run, passes the stored activity to FTCGameLikeMainActivity.callSuperOnBackPressed, so the
 * call can be posted and made later.
 */
package app;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ActivityHandlerRunnable implements Runnable {
	public final FTCGameLikeMainActivity activity;
	public ActivityHandlerRunnable(FTCGameLikeMainActivity aActivity) { activity = aActivity; }
	public void run() {
		FTCGameLikeMainActivity.callSuperOnBackPressed(activity);
	}
}
