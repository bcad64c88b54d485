/*
 * Runnable that hides the activity's hint and sets the game loop's pendingSteps to 0, so drawFrame
 * stops blinking the hint overlay.
 */
package app.ftd;

import com.calravik.ftdiaa1.FTDActivity;

public class ActivityResetTask implements Runnable
{
	public final FTDActivity activity;


	public ActivityResetTask(final FTDActivity activity)
	{
		super();
		this.activity = activity;
	}


	@Override
	public void run()
	{
		activity.hideHint();
		FTDActivity.getSceneRunner(activity).gameLoop.pendingSteps = 0;
	}
}
