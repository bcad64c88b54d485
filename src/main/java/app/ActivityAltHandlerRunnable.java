package app;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ActivityAltHandlerRunnable implements Runnable {
	public final FTCGameLikeMainActivity activity;
	public ActivityAltHandlerRunnable(FTCGameLikeMainActivity aActivity) { activity = aActivity; }
	/**
	 * Deferred back press that delegates to the second static super-call helper.
	 */
	public void run() {
		FTCGameLikeMainActivity.callSuperOnBackPressedAgain(activity);
	}
}
