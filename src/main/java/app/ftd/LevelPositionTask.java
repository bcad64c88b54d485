/*
 * Runnable that centers the hint overlay on a level item in scaled coordinates and starts an
 * 80-step hint blink.
 */
package app.ftd;

import android.widget.RelativeLayout;

import com.calravik.ftdiaa1.FTDActivity;
import com.calravik.ftdiaa1.zallavio.storage.LevelItem;

public class LevelPositionTask implements Runnable
{
	public final FTDActivity	activity;
	public final LevelItem		item;


	public LevelPositionTask(final FTDActivity activity, final LevelItem item)
	{
		super();
		this.activity = activity;
		this.item = item;
	}


	@Override
	public void run()
	{
		// A zoomed-in view is animated back to scale 1 before the hint is placed.
		if(activity.bgAttacher.getScale() > 1.0f)
		{
			activity.bgAttacher.zoomTo(1.0f, true);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.getHintOverlay().getLayoutParams();
		// Example: x 200, scaleX 0.5 and hint width 40 give 100 - 20 = 80, which centers the hint
		// on the item.
		lp.leftMargin = (int)(item.getX() * FTDActivity.getScaleX(activity)) - FTDActivity.getHintWidth(activity) / 2;
		lp.topMargin = (int)(item.getY() * FTDActivity.getScaleY(activity)) - FTDActivity.getHintHeight(activity) / 2;
		activity.getHintOverlay().setLayoutParams(lp);

		// Arms the blink that GameLoop.drawFrame runs while steps remain.
		FTDActivity.getSceneRunner(activity).gameLoop.pendingSteps = 80;
	}
}
